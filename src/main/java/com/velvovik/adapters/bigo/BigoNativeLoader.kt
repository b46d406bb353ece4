/*
 * Loads a Bigo native ad as soon as it is constructed, using the request's placement id and, when
 * present, its bid payload. Results come back through the BigoBaseAd callbacks. Each loaded
 * NativeAd is wrapped in a BigoNativeAd that also receives the ad's interaction events. Delivery
 * hands that wrapper to the request's native-load callback.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.NativeRequest
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.NativeAd
import sg.bigo.ads.api.NativeAdLoader
import sg.bigo.ads.api.NativeAdRequest

internal class BigoNativeLoader(
    request: NativeRequest
) : BigoBaseAd(request) {

    init {
        val adConfig = NativeAdRequest.Builder()
            .withSlotId((request as ContentAdRequest).placementId)
        // A null or empty payload loads without a bid.
        if (!request.bidPayload.isNullOrEmpty()) {
            adConfig.withBid(request.bidPayload)
        }

        NativeAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(request.buildMediationExt())
            .build()
            .loadAd(adConfig.build())
    }

    override fun createAd(ad: Ad): MediationAd {
        return wrapAd(ad as NativeAd)
    }

    override fun deliverAd(request: AdRequest2, ad: MediationAd) {
        deliverAd(request, ad as BigoNativeAd)
    }

    fun wrapAd(ad: NativeAd): BigoNativeAd {
        return BigoNativeAd(ad).also {
            ad.setAdInteractionListener(it)
        }
    }

    fun deliverAd(request: AdRequest2, ad: BigoNativeAd) {
        (request as ContentAdRequest).onNativeAdLoaded(ad)
    }
}
