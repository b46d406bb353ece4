/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGInterstitialAd extends PAGStandIn {
    PAGInterstitialAd(String slotId) { super(slotId); }

    /**
     * Ignores the request, so an ad string set on it changes nothing, unlike Pangle.
     */
    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGLoadListener<? super PAGInterstitialAd> listener) {
        load(new PAGInterstitialAd(slotId), listener);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) { this.listener = listener; }
}
