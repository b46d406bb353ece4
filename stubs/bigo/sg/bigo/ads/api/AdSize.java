/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50), MEDIUM_RECTANGLE = new AdSize(300, 250);
    final int width, height;

    AdSize(int width, int height) { this.width = width; this.height = height; }

    /** The banner for the width (dp), in the 320x50 shape. */
    public static AdSize getAdaptiveAdSize(Context context, int width) { return new AdSize(width, Math.max(50, width / 6)); }

    public static int dp2px(Context context, int dp) { return Math.round(dp * context.getResources().getDisplayMetrics().density); }
}
