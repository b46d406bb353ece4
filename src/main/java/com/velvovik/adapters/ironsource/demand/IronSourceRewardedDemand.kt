/*
 * Wraps a bid-based IronSource rewarded ad as a fullscreen mediation ad, with the same
 * load-then-show flow as the interstitial wrapper. The constructor starts loading with the unit id
 * and bid response. The loader callback resolves the request once and clears it, and showScreen
 * plays the ad through the listener's activity. It also forwards reward grants to the listener and
 * counts the ad as expired once it is gone or no longer ready.
 */
package com.velvovik.adapters.ironsource.demand

import com.velvovik.adapters.ironsource.toAdError
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.ironsourceads.rewarded.RewardedAdListener
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader
import com.unity3d.ironsourceads.rewarded.RewardedAdLoaderListener
import com.unity3d.ironsourceads.rewarded.RewardedAdRequest
import errors.AdError2

class IronSourceRewardedDemand(
    request: FullscreenRequest,
    bidResponse: String
) : BidInfo(), RewardedAdapter, CreativeInfo, RewardedAdLoaderListener, RewardedAdListener {

    private var rewardedAd: RewardedAd? = null
    /**
     * Cleared after either load callback, so the request gets one answer.
     */
    private var request: FullscreenRequest? = request

    init {
        val adLoadRequest = RewardedAdRequest.Builder(
            (request as ContentAdRequest).adUnitId, bidResponse
        ).build()

        RewardedAdLoader.loadAd(adLoadRequest, this)
    }

    override fun destroy() {
        super.destroy()
        val ad = rewardedAd
        if (ad != null) {
            rewardedAd = null
            ad.setListener(null)
            super.destroy()
        }
    }

    /**
     * Besides the base expiry, an ad that never loaded, was destroyed, or reports not ready counts
     * as expired. For example, a loaded ad whose isReadyToShow turns false returns true here.
     */
    override fun isExpired(): Boolean {
        if (super.isExpired()) return true
        val ad = rewardedAd
        return ad == null || !ad.isReadyToShow
    }

    override fun onRewardedAdClicked(rewardedAd: RewardedAd) {
        getListener()?.onAdClicked(this)
    }

    override fun onRewardedAdDismissed(rewardedAd: RewardedAd) {
        getListener()?.onAdDismissed(this)
    }

    override fun onRewardedAdFailedToShow(
        rewardedAd: RewardedAd,
        error: IronSourceError
    ) {
        getListener()?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onRewardedAdShown(rewardedAd: RewardedAd) {
        getListener()?.onAdImpression(this)
    }

    /**
     * Reward grants go to the same listener as the other show events.
     */
    override fun onUserEarnedReward(rewardedAd: RewardedAd) {
        getListener()?.onUserEarnedReward(this)
    }

    override fun showScreen(listener: AdCallback) {
        val ad = rewardedAd
        // An ad that is missing or not ready fails the show with NOT_READY instead of attempting
        // it.
        if (ad == null || !ad.isReadyToShow) {
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
            return
        }

        // Without an activity it returns with no failure callback.
        val activity = listener.requireUIContext(this)
            ?: return

        ad.setListener(this)
        ad.show(activity)
        listener.onAdShowed(this)
    }

    override fun onRewardedAdLoaded(rewardedAd: RewardedAd) {
        // The loaded ad is stored and its creative id is set before the request is notified, so
        // both are available to it.
        this.rewardedAd = rewardedAd
        this.setCreativeId(rewardedAd.adInfo.adId)
        request?.onAdLoaded(this)
        request = null
    }

    override fun onRewardedAdLoadFailed(error: IronSourceError) {
        request?.apply {
            (this as ContentAdRequest).fail(error.toAdError())
        }
        request = null
    }
}
