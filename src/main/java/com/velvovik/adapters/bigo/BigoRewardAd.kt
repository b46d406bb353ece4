/*
 * Wraps a loaded Bigo rewarded video. showScreen refuses expired ads with AD_EXPIRED; otherwise it
 * registers this object and shows the ad on the listener's activity. Bigo's callbacks then go to
 * the inherited nullable listener, with open becoming showed, close becoming dismissed and reward
 * becoming the earned-reward event.
 */
package com.velvovik.adapters.bigo

import adserrors.AdError2
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd

internal class BigoRewardAd(private val ad: RewardVideoAd) : BidInfo(), RewardAdInteractionListener,
    RewardedAdapter {

    override fun showScreen(listener: AdCallback) {
        if (ad.isExpired()) {
            listener.onAdFailedToShow(this, AdError2.AD_EXPIRED)
        } else {
            // Must come before show, or the open, impression and reward callbacks would not reach
            // this wrapper.
            ad.setAdInteractionListener(this)
            ad.show(listener.contextService.getActivity())
        }
    }

    override fun onAdRewarded() {
        // Not forwarded when the inherited listener is null, so the reward is then not reported.
        listener?.onUserEarnedReward(this)
    }

    override fun onAdClosed() {
        listener?.onAdDismissed(this)
    }

    override fun onAdError(error: AdError) {
        listener?.onAdFailedToShow(this, error.toCasError())
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdOpened() {
        listener?.onAdShowed(this)
    }

    override fun destroy() {
        super.destroy()
        ad.destroy()
    }

    override fun isExpired(): Boolean {
        return super.isExpired() || ad.isExpired()
    }
}
