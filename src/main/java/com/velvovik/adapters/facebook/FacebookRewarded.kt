package com.velvovik.adapters.facebook

import com.velvovik.internal.content.nativead.c_2
import com.velvovik.internal.services.j
import com.velvovik.mediation.api.a_2
import com.velvovik.mediation.core.b_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.w_2
import com.velvovik.mediation.core.x_2
import com.facebook.ads.Ad
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

class FacebookRewarded(
    request: x_2
) : b_2(),
    w_2, f_2, RewardedVideoAdListener {

    /**
     * Cleared after the first load result, so later callbacks never report to the request twice.
     */
    private var pendingRequest: x_2? = request
    private val rewardedVideoAd: RewardedVideoAd

    init {
        request as c_2
        rewardedVideoAd = RewardedVideoAd(
            j.e.I(),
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

    override fun showScreen(listener: a_2) {
        // An invalidated ad fails the show through the listener rather than calling show().
        if (rewardedVideoAd.isAdInvalidated) {
            listener.onAdFailedToShow(this, I2.a_2.i)
            return
        }
        rewardedVideoAd.show()
    }

    override fun onAdLoaded(ad: Ad?) {
        pendingRequest?.h(this)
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

    /**
     * The reward comes from video completion, separate from the close callback.
     */
    override fun onRewardedVideoCompleted() {
        listener?.onUserEarnedReward(this)
    }

    /**
     * Errors arriving after a load result find pendingRequest null and are dropped.
     */
    override fun onError(ad: Ad, error: com.facebook.ads.AdError) {
        val loadError = FacebookUtils.toAdError(error)
        (pendingRequest as c_2?)
            ?.fail(loadError)
        pendingRequest = null
    }
}
