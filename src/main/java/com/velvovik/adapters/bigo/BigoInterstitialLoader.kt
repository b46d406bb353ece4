/*
 * Starts a Bigo interstitial load in its constructor, using the request's slot id and an optional
 * bid, with itself as the load listener. createAd wraps each loaded ad as a BigoInterstitialAd,
 * and deliverAd hands it to the full-screen request. A JSONException from building the extension
 * escapes the constructor.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAd
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.InterstitialAdLoader
import sg.bigo.ads.api.InterstitialAdRequest

internal class BigoInterstitialLoader @Throws(JSONException::class) constructor(
    request: FullscreenRequest
) : BigoBaseAd(request) {

    init {
        InterstitialAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(request.buildMediationExt())
            .build()
            .loadAd(
                InterstitialAdRequest.Builder()
                    .withSlotId((request as ContentAdRequest).slotId)
                    .apply {
                        // An empty bid string is skipped, the same as a null bid.
                        request.bid?.let { if (it.isNotEmpty()) withBid(it) }
                    }
                    .build()
            )
    }

    /**
     * The cast fails if the SDK delivers a different ad type.
     */
    override fun createAd(ad: Ad) = wrapInterstitialAd(ad as InterstitialAd)

    override fun deliverAd(request: AdRequest2, ad: MediationAd) {
        sendToRequest(request, ad as BigoInterstitialAd)
    }

    fun wrapInterstitialAd(ad: InterstitialAd) = BigoInterstitialAd(ad)

    /**
     * Casts the request to FullscreenRequest and sets the wrapper as its ad.
     */
    fun sendToRequest(request: AdRequest2, ad: BigoInterstitialAd) {
        (request as FullscreenRequest).setAd(ad)
    }
}
