/*
 * Starts a Bigo rewarded-video load in its constructor, using the slot id and any non-empty bid,
 * with itself as the load listener. createAd wraps the loaded ad in a BigoRewardAd, and deliverAd
 * sets it on the full-screen request. A JSONException from the extension JSON escapes the
 * constructor.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAd
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

internal class BigoRewardLoader @Throws(JSONException::class) constructor(
    request: FullscreenRequest
) : BigoBaseAd(request) {

    init {
        RewardVideoAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(request.buildMediationExt())
            .build()
            .loadAd(
                RewardVideoAdRequest.Builder()
                    .withSlotId((request as ContentAdRequest).slotId)
                    .apply {
                        // An empty bid is left off the request.
                        request.bid?.let { if (it.isNotEmpty()) withBid(it) }
                    }
                    .build()
            )
    }

    /**
     * Assumes the SDK returns a RewardVideoAd to this loader.
     */
    override fun createAd(ad: Ad) = wrapRewardAd(ad as RewardVideoAd)

    override fun deliverAd(request: AdRequest2, ad: MediationAd) {
        // Expects the BigoRewardAd built by createAd.
        sendToRequest(request, ad as BigoRewardAd)
    }

    fun wrapRewardAd(ad: RewardVideoAd) = BigoRewardAd(ad)

    fun sendToRequest(request: AdRequest2, ad: BigoRewardAd) {
        (request as FullscreenRequest).setAd(ad)
    }
}
