/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/** Texts made from the slot id; no icon; the media and the logo are plain Views. */
public class PAGNativeAdData {
    public enum PAGNativeMediaType { PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo }

    private final String slotId;
    private final View media = new FrameLayout(PAGSdk.getContext()), logo = new View(PAGSdk.getContext());

    PAGNativeAdData(String slotId) { this.slotId = slotId; }
    public String getTitle() { return "Title " + slotId; }
    public String getDescription() { return "Description " + slotId; }
    public String getButtonText() { return "Install"; }
    public PAGImageItem getIcon() { return null; }
    public PAGNativeMediaType getMediaType() { return PAGNativeMediaType.PAGNativeMediaTypeImage; }
    public View getMediaView() { return media; }
    public View getAdLogoView() { return logo; }
}
