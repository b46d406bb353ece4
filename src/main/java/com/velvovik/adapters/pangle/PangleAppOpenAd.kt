/*
 * Wraps a loaded Pangle app-open ad as a fullscreen adapter. showScreen registers this object as
 * the ad's interaction listener and then shows the ad on the activity from the callback's context
 * service. After that, Pangle's show, click and dismiss events go to the listener property, and
 * the show event is reported as an impression.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter

internal class PangleAppOpenAd(private val appOpenAd: PAGAppOpenAd
) : BidInfo(), RewardedAdapter, PAGAppOpenAdInteractionListener {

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
        appOpenAd.setAdInteractionListener(this)
        appOpenAd.show(
            listener.contextService.getActivity()
        )
    }
}
