/*
 * Starts a rewarded load in its constructor and turns the result into a GoogleRewardedAd delivered
 * back to the request. The request is held only until the first callback. On success, response
 * info is applied through AdRouter and the returned bridge is attached before delivery. On
 * failure, the error is translated by mapLoadError.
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
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class GoogleRewardedLoader(request: FullscreenRequest) : RewardedAdLoadCallback(),
    CoreAdHost, CreativeInfo {

    override var adapterCallback: GoogleAdBridge? = null
    /**
     * Set to null after the first callback, so any later callback delivers nothing.
     */
    private var request: FullscreenRequest? = null

    init {
        this.request = request
        // buildAdRequest(this) may set adapterCallback on this loader before the load starts.
        RewardedAd.load(
            ServiceLocator.context.application,
            (request as ContentAdRequest).adUnitId,
            request.buildAdRequest(this),
            this
        )
    }

    override fun onAdLoaded(ad: RewardedAd) {
        val request = request ?: return
        this.request = null
        val response = GoogleRewardedAd(ad)
        // AdRouter receives this loader, whose adapterCallback may have been set while the request
        // was built.
        val bridge = AdRouter.applyResponseInfo(response, this, ad.responseInfo, request)
        response.setWrapper(bridge)
        request.onAdLoaded(response)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Clearing the request after reporting prevents a second result.
        request?.let { (it as ContentAdRequest).onError(error.mapLoadError()) }
        request = null
    }

}
