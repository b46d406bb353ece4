/*
 * Loads an Audience Network rewarded video on construction and shows it when asked. Loading uses
 * the request's unit id, mediation hints and bid response. The first load result is reported to
 * pendingRequest, which is then cleared. Later callbacks go to listener: closing the video reports
 * a dismissal and completing it reports an earned reward, alongside clicks and impressions.
 */
package com.velvovik.adapters.facebook

import errors.AdError2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.FullscreenRequest
import com.facebook.ads.Ad
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

class FacebookRewarded(
    request: FullscreenRequest
) : BidInfo(),
    RewardedAdapter, CreativeInfo, RewardedVideoAdListener {

    private var pendingRequest: FullscreenRequest? = request
    private val rewardedVideoAd: RewardedVideoAd

    init {
        request as ContentAdRequest
        rewardedVideoAd = RewardedVideoAd(
            ServiceLocator.contextService.getContext(),
            request.unitId
        )
        FacebookUtils.applyMediationHints(rewardedVideoAd, request)
        rewardedVideoAd.loadAd(
            rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(request.bidResponse)
                .build()
        )
    }

    override fun destroy() {
        super.destroy()
        rewardedVideoAd.destroy()
    }

    override fun showScreen(listener: AdCallback) {
        // If the ad was invalidated, show is skipped and the given listener receives NOT_READY.
        if (rewardedVideoAd.isAdInvalidated) {
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
            return
        }
        rewardedVideoAd.show()
    }

    override fun onAdLoaded(ad: Ad?) {
        pendingRequest?.onAdReady(this)
        pendingRequest = null
    }

    override fun onAdClicked(ad: Ad?) {
        listener?.onAdClicked(this)
    }

    override fun onLoggingImpression(ad: Ad?) {
        listener?.onAdImpression(this)
    }

    override fun onRewardedVideoClosed() {
        listener?.onAdDismissed(this)
    }

    override fun onRewardedVideoCompleted() {
        // The reward is reported when the video completes, separately from when it is closed.
        listener?.onUserEarnedReward(this)
    }

    override fun onError(ad: Ad, error: com.facebook.ads.AdError) {
        val loadError = FacebookUtils.toAdError(error)
        (pendingRequest as ContentAdRequest?)
            ?.fail(loadError)
        pendingRequest = null
    }
}
