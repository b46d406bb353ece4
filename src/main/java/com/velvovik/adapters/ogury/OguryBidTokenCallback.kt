/*
 * Passes the outcome of Ogury bid token generation to a BidRequest. A generated token is passed on
 * unchanged, and a failure is turned into an AdError by a fixed table of Ogury codes.
 */
package com.velvovik.adapters.ogury

import ads.AdError
import com.velvovik.mediation.core.BidRequest
import com.ogury.ad.OguryBidTokenListener
import com.ogury.core.OguryError

internal class OguryBidTokenCallback(private val request: BidRequest) : OguryBidTokenListener {

    override fun onBidTokenGenerated(bidToken: String) {
        request.setBidToken(bidToken)
    }

    override fun onBidTokenGenerationFailed(error: OguryError) {
        // Any code not listed becomes AdError(0, message) and keeps the Ogury message.
        val reason: AdError = when (error.code) {
            4000 -> AdError.NOT_SUPPORTED
            4001 -> AdError(7, error.message)
            4100 -> AdError(10, error.message)
            else -> AdError(0, error.message)
        }
        request.onRequestFailed(reason)
    }

}
