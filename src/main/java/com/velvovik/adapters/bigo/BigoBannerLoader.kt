/*
 * Starts a Bigo banner load as soon as the loader is constructed. The request is built from the
 * slot id, a size chosen from the banner request, and an optional bid, and this object is the load
 * listener. createAd and deliverAd turn a loaded Bigo ad into a BigoBannerAd and attach it to the
 * banner request. A JSONException from building the extension escapes the constructor.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

internal class BigoBannerLoader @Throws(JSONException::class) constructor(
    request: AdContext
) : BigoBaseAd(request) {

    init {
        BannerAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(request.buildMediationExt())
            .build()
            .loadAd(
                BannerAdRequest.Builder()
                    .withSlotId((request as ContentAdRequest).slotId)
                    .apply {
                        // sizeType 2 is checked before the size tests. Fixed or adaptive sizes
                        // offer an adaptive size at adaptiveWidth with BANNER as a second option,
                        // and anything else asks only for BANNER.
                        when {
                            (request as BannerRequest2).sizeType == 2 ->
                                withAdSizes(AdSize.MEDIUM_RECTANGLE)
                            request.size.isFixedSize()
                                    || request.size.isAdaptiveSize() -> {
                                withAdSizes(
                                    AdSize.getAdaptiveAdSize(
                                        ServiceLocator.contextService.getContext(),
                                        request.size.adaptiveWidth
                                    ),
                                    AdSize.BANNER
                                )
                            }
                            else -> withAdSizes(AdSize.BANNER)
                        }
                        // An empty bid string is treated like no bid, so the request goes out
                        // without one.
                        request.bid?.let { if (it.isNotEmpty()) withBid(it) }
                    }
                    .build()
            )
    }

    /**
     * The cast assumes this loader only receives banner ads.
     */
    override fun createAd(ad: Ad) = wrapBannerAd(ad as BannerAd)

    override fun deliverAd(request: AdRequest2, ad: MediationAd) {
        // Expects the BigoBannerAd built by createAd.
        sendToRequest(request, ad as BigoBannerAd)
    }

    fun wrapBannerAd(ad: BannerAd) = BigoBannerAd(ad)

    fun sendToRequest(request: AdRequest2, ad: BigoBannerAd) {
        (request as BannerRequest2).mediationAd = ad
    }
}
