package com.velvovik.adapters.bigo

import adserrors.AdError2
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.SplashAd
import sg.bigo.ads.api.SplashAdInteractionListener

/**
 * Same forwarding as the other full-screen wrappers, but dismissal is tied to onAdSkipped and
 * onAdFinished.
 */
internal class BigoSplashAd(private val ad: SplashAd) : BidInfo(), SplashAdInteractionListener,
    RewardedAdapter {

    override fun showScreen(listener: AdCallback) {
        // An expired ad fails the show with AD_EXPIRED instead of being shown.
        if (ad.isExpired()) {
            listener.onAdFailedToShow(this, AdError2.AD_EXPIRED)
        } else {
            ad.setAdInteractionListener(this)
            ad.show(listener.contextService.getActivity())
        }
    }

    override fun onAdError(error: AdError) {
        listener?.onAdFailedToShow(this, error.toCasError())
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdSkipped() {
        listener?.onAdDismissed(this)
    }

    override fun onAdOpened() {
        listener?.onAdShowed(this)
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdClosed() {
        // Dismissal is reported from onAdSkipped or onAdFinished
    }

    /**
     * A splash that plays to its end is dismissed, as a skipped one is.
     */
    override fun onAdFinished() {
        listener?.onAdDismissed(this)
    }

    override fun destroy() {
        super.destroy()
        ad.destroy()
    }

    override fun isExpired(): Boolean {
        // Expired if either the base state or the SDK ad says so.
        return super.isExpired() || ad.isExpired()
    }
}
