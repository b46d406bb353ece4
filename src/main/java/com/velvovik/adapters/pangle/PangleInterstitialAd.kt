/*
 * Wraps a loaded Pangle interstitial as a fullscreen adapter. showScreen first registers this
 * object as the ad's interaction listener and then shows the ad on the activity from the
 * callback's context service. Pangle's show, click and dismiss events then go to the listener
 * property, and the show event counts as the impression.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter

internal class PangleInterstitialAd(private val interstitialAd: PAGInterstitialAd
) : BidInfo(), RewardedAdapter, PAGInterstitialAdInteractionListener {

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdDismissed() {
        listener?.onAdDismissed(this)
    }

    override fun onAdShowed() {
        listener?.onAdImpression(this)
    }

    override fun showScreen(listener: AdCallback) {
        interstitialAd.setAdInteractionListener(this)
        interstitialAd.show(listener.contextService.getActivity())
    }
}
