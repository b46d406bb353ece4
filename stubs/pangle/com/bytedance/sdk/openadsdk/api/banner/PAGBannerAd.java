/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd extends PAGStandIn implements View.OnAttachStateChangeListener {
    private View view;

    PAGBannerAd(String slotId) { super(slotId); }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGLoadListener<? super PAGBannerAd> listener) {
        load(new PAGBannerAd(slotId), listener);
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) { this.listener = listener; }

    /**
     * An empty FrameLayout that shows nothing, unlike Pangle's, which renders the ad; attaching it
     * answers onAdShowed.
     */
    public View getBannerView() {
        if (view == null) {
            view = new FrameLayout(PAGSdk.getContext());
            view.addOnAttachStateChangeListener(this);
        }
        return view;
    }

    public void destroy() { listener = null; }
    @Override public void onViewAttachedToWindow(View v) { if (listener != null) listener.onAdShowed(); }
    @Override public void onViewDetachedFromWindow(View v) {}
}
