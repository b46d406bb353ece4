/*
 * Starts a Vungle native ad load for a NativeRequest and turns the loaded ad into a
 * VungleNativeAd. Construction configures and loads the ad with this object as its listener. On
 * success, the request and ad are taken and cleared, the wrapper becomes the ad's listener for
 * later events, and the request receives the wrapper. On failure, the request is failed and both
 * references are dropped.
 */
package com.velvovik.adapters.vungle

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError

internal class VungleNativeAdLoader(request: NativeRequest) : CreativeInfo, BaseAdListener {

    private var request: NativeRequest? = request
    private var nativeAd: NativeAd? = null

    init {
        val ctx = ServiceLocator.contextService.let {
            // An activity is used when one is available; otherwise the application context is
            // used.
            it.activity() ?: it.appContext()
        }
        val req = request as ContentAdRequest

        val nativeAd = NativeAd(ctx, req.placementId)
        nativeAd.adListener = this
        nativeAd.adOptionsPosition = req.adOptionsPosition
        nativeAd.videoOptions.startMuted = req.isMuted()
        this.nativeAd = nativeAd
        // The load runs last, after the listener and options are set.
        nativeAd.load(req.adMarkup)
    }

    override fun onAdClicked(baseAd: BaseAd) {

    }

    override fun onAdEnd(baseAd: BaseAd) {

    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        request?.fail(adError.toAdError())
        request = null
        nativeAd = null
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {

    }

    override fun onAdImpression(baseAd: BaseAd) {

    }

    override fun onAdLeftApplication(baseAd: BaseAd) {

    }

    override fun onAdLoaded(baseAd: BaseAd) {
        val request = request ?: return
        val nativeAd = nativeAd ?: return
        // Both fields are cleared before the hand-off, so a repeated onAdLoaded returns early.
        this.request = null
        this.nativeAd = null
        val ad = VungleNativeAd(nativeAd)
        ad.creativeId = nativeAd.creativeId
        // Later SDK events go to the wrapper instead of this loader.
        nativeAd.adListener = ad

        request.onNativeAdLoaded(ad)
    }

    override fun onAdStart(baseAd: BaseAd) {

    }
}
