/*
 * Forwards full-screen ad events from the Google SDK to the listener of the wrapped ad, for both
 * app-open and rewarded ads. Impression and paid events go to the shared revenue helpers, using
 * the bridge given at show time. Show failures are translated into AdError2 before being
 * forwarded.
 */
package com.velvovik.adapters.google

import ads.AdError2
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.mediation.core.BidInfo
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

internal class GoogleFullScreenListener(
    private val ad: BidInfo,
    private val wrapper: MediationBridge?
) : FullScreenContentCallback(), OnPaidEventListener, OnUserEarnedRewardListener {

    /**
     * Each forwarder does nothing when the ad has no listener.
     */
    override fun onAdDismissedFullScreenContent() = ad.listener?.onAdDismissed(ad) ?: Unit

    override fun onAdShowedFullScreenContent() = ad.listener?.onAdShowed(ad) ?: Unit

    override fun onAdClicked() = ad.listener?.onAdClicked(ad) ?: Unit

    override fun onAdImpression() {
        ad.reportImpression(wrapper)
    }

    override fun onPaidEvent(value: AdValue) {
        // A paid event updates revenue and also reports an impression.
        ad.updateRevenueAndReportImpression(value, wrapper)
    }

    override fun onUserEarnedReward(reward: RewardItem) =
        ad.listener?.onUserEarnedReward(ad) ?: Unit

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // Errors from the "com.velvovik" domain keep their code and message. Otherwise 1 and 2 map
        // to NOT_READY, 3 to code 13 with no message, and any other code to 0.
        val ccsError = if (error.domain == "com.velvovik") {
            AdError2(error.code, error.message)
        } else when (error.code) {
            1, 2 -> AdError2.NOT_READY
            3 -> AdError2(13, null)
            else -> AdError2(0, error.message)
        }
        ad.listener?.onAdFailedToShow(ad, ccsError)
    }

}
