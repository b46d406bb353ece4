/*
 * Starts a Bigo splash load in its constructor, adding the app's logo and name to the usual slot
 * id and optional bid. createAd wraps the result in a BigoSplashAd, and deliverAd sets it on the
 * full-screen request. A JSONException from the extension JSON escapes the constructor.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAd
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.SplashAd
import sg.bigo.ads.api.SplashAdLoader
import sg.bigo.ads.api.SplashAdRequest

internal class BigoSplashLoader @Throws(JSONException::class) constructor(
    request: FullscreenRequest
) : BigoBaseAd(request) {

    init {
        SplashAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(request.buildMediationExt())
            .build()
            .loadAd(
                SplashAdRequest.Builder()
                    .withSlotId((request as ContentAdRequest).slotId)
                    .withAppLogo(ServiceLocator.contextService.getContext().applicationInfo.logo)
                    .withAppName(request.config.appName)
                    .apply {
                        // Empty bid strings are not sent.
                        request.bid?.let { if (it.isNotEmpty()) withBid(it) }
                    }
                    .build()
            )
    }

    override fun createAd(ad: Ad) = wrapSplashAd(ad as SplashAd)

    override fun deliverAd(request: AdRequest2, ad: MediationAd) {
        // Expects the BigoSplashAd built by createAd.
        sendToRequest(request, ad as BigoSplashAd)
    }

    fun wrapSplashAd(ad: SplashAd) = BigoSplashAd(ad)

    fun sendToRequest(request: AdRequest2, ad: BigoSplashAd) {
        (request as FullscreenRequest).setAd(ad)
    }
}
