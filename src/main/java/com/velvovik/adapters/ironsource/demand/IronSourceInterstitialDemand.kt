/*
 * Wraps a bid-based IronSource interstitial as a fullscreen mediation ad. The constructor builds a
 * load request from the unit id and bid response and starts loading. The loader callback then
 * either reports this object to the request as loaded or fails it, and clears the request so it is
 * answered once. showScreen plays the ad only if it is ready and an activity is available,
 * attaching this object as the ad listener so clicks, shows, dismissals and show failures reach
 * the current listener.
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
import com.unity3d.ironsourceads.interstitial.InterstitialAd
import com.unity3d.ironsourceads.interstitial.InterstitialAdListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoaderListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest
import errors.AdError2

class IronSourceInterstitialDemand(
    request: FullscreenRequest,
    bidResponse: String
) : BidInfo(), RewardedAdapter, CreativeInfo, InterstitialAdLoaderListener, InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null
    /**
     * Held until the first load callback, then nulled.
     */
    private var request: FullscreenRequest? = request

    init {
        val adLoadRequest = InterstitialAdRequest.Builder(
            (request as ContentAdRequest).adUnitId, bidResponse
        ).build()

        InterstitialAdLoader.loadAd(adLoadRequest, this)
    }

    override fun destroy() {
        super.destroy()
        val interstitial = interstitialAd
        if (interstitial != null) {
            interstitialAd = null
            interstitial.setListener(null)
            super.destroy()
        }
    }

    override fun onInterstitialAdClicked(interstitialAd: InterstitialAd) {
        getListener()?.onAdClicked(this)
    }

    override fun onInterstitialAdDismissed(interstitialAd: InterstitialAd) {
        getListener()?.onAdDismissed(this)
    }

    override fun onInterstitialAdFailedToShow(
        interstitialAd: InterstitialAd,
        error: IronSourceError
    ) {
        getListener()?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onInterstitialAdShown(interstitialAd: InterstitialAd) {
        getListener()?.onAdImpression(this)
    }

    override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {
        this.interstitialAd = interstitialAd
        // The creative id is recorded before onAdLoaded, so the request already sees it.
        this.setCreativeId(interstitialAd.adInfo.adId)
        request?.onAdLoaded(this)
        request = null
    }

    override fun onInterstitialAdLoadFailed(error: IronSourceError) {
        request?.apply {
            (this as ContentAdRequest).fail(error.toAdError())
        }
        request = null
    }

    override fun showScreen(listener: AdCallback) {
        val interstitial = interstitialAd
        // An ad that is missing or no longer ready is reported as NOT_READY instead of being
        // shown.
        if (interstitial == null || !interstitial.isReadyToShow) {
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
            return
        }

        // A null activity returns silently; no failure is reported from here.
        val activity = listener.requireUIContext(this)
            ?: return

        // The listener is attached just before showing, so the ad's show events are routed to this
        // object.
        interstitial.setListener(this)
        interstitial.show(activity)
        // onAdShowed is reported as soon as show is called, separately from the onAdImpression
        // that onInterstitialAdShown sends.
        listener.onAdShowed(this)
    }
}
