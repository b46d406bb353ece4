/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;

public class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50),
            BANNER_W_728_H_90 = new PAGBannerSize(728, 90), BANNER_W_300_H_250 = new PAGBannerSize(300, 250);
    private final int width, height;

    public PAGBannerSize(int width, int height) { this.width = width; this.height = height; }

    /** The banner for the width (dp), in the 320x50 shape. */
    public static PAGBannerSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new PAGBannerSize(width, Math.max(50, width / 6));
    }

    public static PAGBannerSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) { return new PAGBannerSize(width, maxHeight); }

    @Override public String toString() { return width + "x" + height; }
}
