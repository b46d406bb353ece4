package com.cymevia.sdk.rtb

import com.cymevia.sdk.KPError

/**
 * The answer to [KPBidLoader.requestBid].
 */
interface KPBidRequestCallback {
    fun onBidResponse(bid: KPBid)
    fun onError(error: KPError)
}
