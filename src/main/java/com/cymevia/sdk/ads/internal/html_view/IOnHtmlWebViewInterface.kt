package com.cymevia.sdk.ads.internal.html_view

import com.cymevia.sdk.KPError

/**
 * What the bidder page reports, delivered on the main thread.
 */
interface IOnHtmlWebViewInterface {
    fun onViewReady()
    fun onErrorReceived(message: String)
    fun onFinishBidSession()
    fun onBidResponse(bidResponseStr: String)
    fun onBidRequestError(error: KPError)
}
