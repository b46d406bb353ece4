package com.cymevia.sdk.rtb

import com.cymevia.sdk.server.APIManager

/**
 * The SDK's bid loader: each new bid is a [KPBid] run by its own [KPBidManager].
 */
class KPRtbBidLoader(apiManager: APIManager) : KPBidLoader(apiManager) {
    override fun getNewBidInstance(bidManager: KPBidManager): KPBid = KPBid(bidManager)
}
