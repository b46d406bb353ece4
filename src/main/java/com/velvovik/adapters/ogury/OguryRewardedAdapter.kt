/*
 * Drives an Ogury rewarded ad for the mediation layer in the same way as the interstitial adapter,
 * and adds reward reporting. The constructor either reports an ad that is already loaded or starts
 * a load with the bid response. The stored request receives one load outcome and is then cleared.
 * Display, click, dismiss and reward events go to the listener inherited from a supertype, while
 * showScreen answers its own callback straight away.
 */
package com.velvovik.adapters.ogury

import ads.AdError
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.RewardedRequest
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryReward
import com.ogury.ad.OguryRewardedAd
import com.ogury.ad.OguryRewardedAdListener
import com.ogury.ad.common.OguryMediation

internal class OguryRewardedAdapter(
    request: RewardedRequest,
    mediation: OguryMediation
) : BidInfo(), OguryRewardedAdListener, RewardedAdapter, CreativeInfo {

    private val rewardedAd = OguryRewardedAd(
        ServiceLocator.context,
        request.adUnitId,
        mediation
    )

    private var request: RewardedRequest? = request

    init {
        rewardedAd.setListener(this)
        // An ad that already reports loaded is passed to onLoaded without a new load call.
        if (rewardedAd.isLoaded) {
            request.onLoaded(this)
        } else {
            rewardedAd.load(request.bidResponse)
        }
    }

    /**
     * The OguryReward contents are not forwarded, and the listener only learns that a reward was
     * earned.
     */
    override fun onAdRewarded(ad: OguryRewardedAd, reward: OguryReward) {
        listener?.onUserEarnedReward(this)
    }

    /**
     * Shown is reported as soon as show() returns. An ad that is not loaded fails with NOT_READY
     * instead.
     */
    override fun showScreen(listener: AdCallback) {
        if (rewardedAd.isLoaded) {
            rewardedAd.show()
            listener.onAdShowed(this)
        } else {
            listener.onAdFailedToShow(this, AdError.NOT_READY)
        }
    }

    override fun onAdClosed(ad: OguryRewardedAd) {
        listener?.onAdDismissed(this)
    }

    override fun onAdImpression(ad: OguryRewardedAd) {
        listener?.onAdImpression(this)
    }

    override fun onAdLoaded(ad: OguryRewardedAd) {
        request?.onLoaded(this)
        request = null
    }

    /**
     * A SHOW_ERROR is reported to the display listener. Any other type fails the pending request
     * and clears it.
     */
    override fun onAdError(ad: OguryRewardedAd, error: OguryAdError) {
        if (error.type == OguryAdError.Type.SHOW_ERROR) {
            listener?.onAdFailedToShow(this, error.toAdError())
        } else {
            request?.onRequestFailed(error.toAdError())
            request = null
        }
    }

    override fun onAdClicked(ad: OguryRewardedAd) {
        listener?.onAdClicked(this)
    }

}
