/*
 * Loads an Audience Network interstitial as soon as it is constructed and shows it on demand. The
 * constructor creates the InterstitialAd for the request's unit id, applies mediation hints and
 * loads it with the bid response. The first of onAdLoaded or onError is reported to
 * pendingRequest, which is then set to null. After that, display, dismiss, click and impression
 * callbacks are forwarded to listener.
 */
package com.velvovik.adapters.facebook

import errors.AdError2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.internal.services.ServiceLocator
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class FacebookInterstitial(
    request: FullscreenRequest
) : BidInfo(),
    RewardedAdapter, CreativeInfo, InterstitialAdListener {

    private var pendingRequest: FullscreenRequest? = request
    private val interstitialAd: InterstitialAd

    init {
        // The cast throws ClassCastException if the request is not a ContentAdRequest.
        request as ContentAdRequest
        interstitialAd = InterstitialAd(
            ServiceLocator.contextService.getContext(),
            request.unitId
        )
        FacebookUtils.applyMediationHints(interstitialAd, request)
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(request.bidResponse)
                .build()
        )
    }

    override fun destroy() {
        super.destroy()
        interstitialAd.destroy()
    }

    override fun showScreen(listener: AdCallback) {
        // An invalidated ad is not shown; the caller's listener gets NOT_READY instead.
        if (interstitialAd.isAdInvalidated) {
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
            return
        }
        interstitialAd.show()
    }

    override fun onAdLoaded(ad: Ad?) {
        pendingRequest?.onAdReady(this)
        // Clearing the request keeps a later callback from reporting a second result.
        pendingRequest = null
    }

    override fun onAdClicked(ad: Ad?) {
        listener?.onAdClicked(this)
    }

    override fun onLoggingImpression(ad: Ad?) {
        listener?.onAdImpression(this)
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        listener?.onAdShowed(this)
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        listener?.onAdDismissed(this)
    }

    override fun onError(ad: Ad, error: com.facebook.ads.AdError) {
        val loadError = FacebookUtils.toAdError(error)
        (pendingRequest as ContentAdRequest?)
            ?.fail(loadError)
        pendingRequest = null
    }
}
