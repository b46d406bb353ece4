/*
 * Checks that a request's Vungle placement fits the requested ad format and bidding mode, then
 * asks VungleAds for a bidding token for the request. startBidTokenRequest fails the request early
 * on a mismatch. Otherwise this object serves as the token callback: it sets the token on success,
 * or fails the request with the SDK's message.
 */
package com.velvovik.adapters.vungle

import ads.AdError2
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequestBase
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.VungleAds
import com.vungle.ads.internal.ConfigManager
import com.vungle.ads.internal.model.Placement

internal class VungleBidTokenCollector(private val request: AdRequestBase) : BidTokenCallback {

    override fun onBidTokenCollected(bidToken: String) {
        (request as ContentAdRequest).setBidToken(bidToken)
    }

    override fun onBidTokenError(errorMessage: String) {
        // Fails with code 0 and uses the SDK's message as the error text.
        request.fail(AdError2(0, errorMessage))
    }

    fun startBidTokenRequest() {
        val placement: Placement? =
            ConfigManager.getPlacement((request as ContentAdRequest).placementId)
        // If the placement is unknown, both checks are skipped and the token is still requested.
        if (placement != null) {
            // The placement type configured on the dashboard must fit the requested format
            val isPlacementFormatValid = when (request.adFormat.formatType) {
                // Format types 0 and 6 accept banner or inline placements, and any type not listed
                // here passes.
                0, 6 -> placement.isBanner() || placement.isInline()
                1 -> placement.isInterstitial()
                2 -> placement.isRewardedVideo()
                3 -> placement.isAppOpen()
                4 -> placement.isNative()
                5 -> placement.isMREC()
                else -> true
            }
            if (!isPlacementFormatValid) {
                request.fail(AdError2(10, "Placement format is invalid"))
                return
            }
            // Bidding requests are recognized by "Bid" in their type name and need a
            // header-bidding placement.
            if ((request as ContentRequest).typeName().contains("Bid") && !placement.headerBidding) {
                request.fail(AdError2(10, "Placement is not bidding"))
                return
            }
        }

        VungleAds.getBiddingToken(ServiceLocator.contextService.appContext(), this)
    }
}
