/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;
import java.util.List;

public class PAGNativeAd extends PAGStandIn {
    private PAGNativeAdData data;
    /** The container of the last registration. */
    public ViewGroup registered;

    PAGNativeAd(String slotId) { super(slotId); }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGLoadListener<? super PAGNativeAd> listener) {
        load(new PAGNativeAd(slotId), listener);
    }

    public PAGNativeAdData getNativeAdData() {
        if (data == null) data = new PAGNativeAdData(slotId);
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View dislikeView, PAGNativeAdInteractionListener listener) {
        this.listener = listener;
        registered = container;
        for (List<View> views : List.of(clickViews, creativeViews)) {
            for (View view : views) view.setOnClickListener(v -> { if (this.listener != null) this.listener.onAdClicked(); });
        }
        // Posts onAdShowed at once, seen or not, unlike Pangle, which reports it only when the ad
        // is actually visible.
        post(() -> { if (this.listener != null) this.listener.onAdShowed(); });
    }
}
