/*
 * Wraps an InMobi interstitial for a fullscreen request and starts loading it in the constructor.
 * InMobiInterstitialListener keeps the request and this adapter until results arrive. Bid markup
 * is loaded as bytes. A preload request only preloads, and loadAdContent later finishes it on
 * AdExecutor. Other requests do a plain load with revenue precision 2 instead of 1.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.PreloadRequest
import com.velvovik.sdk.base.AdExecutor
import com.inmobi.ads.InMobiInterstitial

internal class InMobiInterstitialAdapter(
    request: FullscreenRequest,
    placementId: Long
) : BidInfo(), BidAd, CreativeInfo {

    private val listener = InMobiInterstitialListener()
    private var interstitial: InMobiInterstitial

    init {
        // Both listener fields are set before the interstitial is created. This way, callbacks
        // fired during the load below already see the request and the ad.
        listener.request = request
        listener.currentAd = this
        interstitial = InMobiInterstitial(
            ServiceLocator.contextService.application,
            placementId,
            listener
        ).apply {
            setExtras(InMobiUtils.buildRequestParams(request))
        }
        // Load from the bid markup when the request carries one
        val markup = (request as ContentAdRequest).adMarkup
        if (markup != null) {
            setRevenuePrecision(1)
            interstitial.load(markup.toByteArray())
        } else if (request is PreloadRequest) {
            setRevenuePrecision(1)
            interstitial.preloadManager.preload()
        } else {
            setRevenuePrecision(2)
            interstitial.load()
        }
    }

    /**
     * This finishes a preload. The listener is rebound to the new request before loading, so the
     * load result completes this request and not the original one.
     */
    override fun loadAdContent(request: AdRequest2, price: Double, networkId: Int) {
        val interstitial = interstitial
        listener.request = request as ContentAdRequest
        AdExecutor.execute { interstitial.preloadManager.load() }
    }

    override fun getBidResponse() = "Not used"

    override fun noticeLoss(lossReason: Int, price: Double, networkId: Int) = Unit
}
