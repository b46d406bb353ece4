/*
 * Starts a Google interstitial load as soon as it is constructed, with itself as the load
 * callback. On success it wraps the ad in GoogleInterstitialAd, attaches the wrapper built from
 * the response info and passes the ad to the request. On failure it calls onFailure. Either
 * outcome clears request.
 */
package com.velvovik.adapters.google

import com.velvovik.adapters.google.core.AdRouter
import com.velvovik.adapters.google.core.CoreAdHost
import com.velvovik.adapters.google.core.GoogleAdBridge
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class GoogleInterstitialLoader(request: FullscreenRequest) :
    InterstitialAdLoadCallback(), CoreAdHost, CreativeInfo {

    private var request: FullscreenRequest? = request
    override var adapterCallback: GoogleAdBridge? = null

    init {
        InterstitialAd.load(
            ServiceLocator.contextService.getContext(),
            (request as ContentAdRequest).unitId,
            request.buildAdRequest(this),
            this
        )
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        (request as ContentAdRequest?)?.onFailure(error.mapLoadError())
        request = null
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // The field is copied and then cleared, so a repeated onAdLoaded returns early and the
        // request gets onSuccess only once.
        val request = request ?: return
        this.request = null

        val content = GoogleInterstitialAd(ad)
        content.setWrapper(
            AdRouter.applyResponseInfo(
                content, this,
                ad.responseInfo, request
            )
        )
        request.onSuccess(content)
    }
}
