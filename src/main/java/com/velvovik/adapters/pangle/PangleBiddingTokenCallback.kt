/*
 * Collects a Pangle bidding token for a BidRequest. requestBiddingToken applies any user data,
 * then builds a PAGBiddingRequest from the ad unit id, the pag_adx_id parameter and, for banners,
 * a size. It then asks PAGSdk for a token, with this object as the callback.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BidRequest

class PangleBiddingTokenCallback(private val request: BidRequest) : BiddingTokenCallback {

    override fun onBiddingTokenCollected(token: String?) {
        // A null token is replaced with an empty string, so setBidToken always receives a non-null
        // value.
        request.setBidToken(token ?: "")
    }

    fun requestBiddingToken() {
        request.applyUserData()

        val biddingRequest = PAGBiddingRequest()
        biddingRequest.setSlotId(request.adUnitId)
        biddingRequest.setAdxId(request.getParam("pag_adx_id"))

        if (request.format.isBanner()) {
            // The cast requires the request to be an AdContext whenever its format is a banner.
            biddingRequest.setBannerSize((request as AdContext).getBannerSize())
        }

        PAGSdk.getBiddingToken(ServiceLocator.context, biddingRequest, this)
    }


}
