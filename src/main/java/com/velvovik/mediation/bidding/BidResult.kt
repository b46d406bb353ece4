package com.velvovik.mediation.bidding

import org.json.JSONObject

/** One OpenRTB bid of an auction, with its notice urls. */
class BidResult(val auctionId: String, val json: JSONObject?, val currency: String) {

    val price: Double get() = json?.optDouble("price", 0.0) ?: 0.0

    /** The ad markup; "" when absent. */
    val markup: String get() = json?.optString("adm") ?: ""

    /** The bid's url under key (nurl, burl, lurl) with its macros replaced; null when absent. */
    fun format(key: String, price: Double, clearingPrice: Double, loss: String): String? {
        val url = json?.optString(key)
        if (url.isNullOrEmpty()) return null
        return resolve(url, price, clearingPrice, loss)
    }

    fun getUrl(key: String, price: Double, clearingPrice: Double, loss: String): String? =
        format(key, price, clearingPrice, loss)

    /** Replaces the OpenRTB macros; the loss macro stays when loss is empty. */
    fun resolve(markup: String, price: Double, clearingPrice: Double, loss: String): String? {
        var text = markup
            .replace("\${AUCTION_PRICE}", clearingPrice.toString())
            .replace("\${AUCTION_MIN_TO_WIN}", clearingPrice.toString())
            .replace("\${AUCTION_BID_PRICE}", price.toString())
            .replace("\${AUCTION_ID}", auctionId)
            .replace("\${AUCTION_CURRENCY}", currency.ifEmpty { "USD" })
        if (loss.isNotEmpty()) text = text.replace("\${AUCTION_LOSS}", loss)
        return text
    }
}
