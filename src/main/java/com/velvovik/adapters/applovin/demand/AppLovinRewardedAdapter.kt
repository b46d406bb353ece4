/*
 * Adds rewarded video on top of the interstitial adapter. Requests with a bid token load through
 * the parent's ad service path; other requests preload an AppLovinIncentivizedInterstitial for the
 * placement. When playback ends, the adapter records whether the view succeeded, and on hide that
 * flag decides whether a reward is reported before the dismissal.
 */
package com.velvovik.adapters.applovin.demand

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdRequest
import errors.AdError

internal class AppLovinRewardedAdapter : AppLovinInterstitialAdapter(),
    AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {

    private var incentivizedAd: AppLovinIncentivizedInterstitial? = null
    private var rewardEarned = false

    override fun videoPlaybackBegan(ad: AppLovinAd) {
    }

    override fun videoPlaybackEnded(ad: AppLovinAd, percentViewed: Double, success: Boolean) {
        // Only the success flag decides the reward; percentViewed is not used.
        rewardEarned = success
    }

    override fun adHidden(ad: AppLovinAd) {
        // The reward is reported before super.adHidden sends the dismissal, so listeners see the
        // reward first.
        if (rewardEarned) {
            listener?.onUserEarnedReward(this)
        }
        super.adHidden(ad)
    }

    override fun userRewardVerified(ad: AppLovinAd, response: Map<String, String>) {
    }

    override fun userOverQuota(ad: AppLovinAd, response: Map<String, String>) {
    }

    override fun userRewardRejected(ad: AppLovinAd, response: Map<String, String>) {
    }

    override fun validationRequestFailed(ad: AppLovinAd, errorCode: Int) {
    }

    override fun destroy() {
        super.destroy()
        incentivizedAd = null
    }

    override fun loadAd(request: AdRequest) {
        request as ContentAdRequest
        if (request.bidResponse != null) {
            super.loadAd(request)
            return
        }
        setRequest(request)

        // unitId is kept so that showScreen can create an incentivized ad later if none exists.
        unitId = request.placementId
        val incentivizedAd = AppLovinIncentivizedInterstitial(request.placementId)
        this.incentivizedAd = incentivizedAd
        // Preload results arrive at the parent's adReceived or failedToReceiveAd, which complete
        // the request stored just above.
        incentivizedAd.preload(this)
    }

    override fun showScreen(listener: AdCallback) {
        val ad = getAd()
        if (ad == null) {
            listener.onAdFailedToShow(this, AdError.NotReady)
            return
        }
        // Reset for each show, so a success from an earlier show does not grant a reward now.
        rewardEarned = false
        val incentivizedAd = incentivizedAd
        if (incentivizedAd != null) {
            // The preloaded instance shows its own loaded ad, so null is passed as the ad, and
            // this adapter fills every listener argument.
            incentivizedAd.show(null as AppLovinAd?, this, this, this, this)
        } else {
            // Bid-token loads create no incentivized instance, so one is made here for unitId and
            // shown with the ad from the ad service.
            val incentivizedAd = AppLovinIncentivizedInterstitial(unitId)
            this.incentivizedAd = incentivizedAd
            incentivizedAd.show(ad, this, this, this, this)
        }
    }
}
