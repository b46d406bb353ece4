/*
 * Helpers for the bid tests. BidPage reaches a bid manager's WebView by reflection, plays its page
 * through the registered bridge, and reads back the loaded URL and the last evaluated script.
 * Recorder collects the callbacks it implements.
 */
package com.cymevia.sdk.rtb

import android.os.Looper
import android.webkit.WebView
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper
import org.robolectric.Shadows.shadowOf

/** Plays the bidder page of one bid manager: Robolectric's WebView runs no script. */
class BidPage(manager: KPBidManager) {
    val wrapper: HtmlViewWrapper = field(manager, "webViewWrapper")
    private val webView = shadowOf(field<WebView>(wrapper, "webView"))
    /**
     * The bridge is the object the manager registered under BRIDGE_NAME, so calling it stands in
     * for the page's own scripts.
     */
    val bridge = webView.getJavascriptInterface(HtmlViewWrapper.BRIDGE_NAME) as HtmlViewWrapper.PageBridge
    val url: String? get() = webView.lastLoadedUrl
    val script: String? get() = webView.lastEvaluatedJavascript

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> field(owner: Any, name: String): T =
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

        fun of(bid: KPBid) = BidPage(field(bid, "bidManager"))

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun response(price: Double, exp: Int = 300) =
            """{"id":"r1","bidid":"b1","cur":"USD","seatbid":[{"bid":[{"price":$price,"exp":$exp}]}]}"""
    }
}

/** Records what a bid manager or loader reports. */
class Recorder : KPBidManager.BidManagerListener, KPBidRequestCallback {
    var cleared = 0
    val responses = mutableListOf<KPBidResponse>()
    val bids = mutableListOf<KPBid>()
    /**
     * A blocking queue lets tests take errors with poll, which returns null when none has arrived.
     */
    val errors = java.util.concurrent.LinkedBlockingQueue<KPError>()
    override fun clearBidSession() { cleared++ }
    override fun onBidResponse(bidResponse: KPBidResponse) { responses += bidResponse }
    override fun onBidResponse(bid: KPBid) { bids += bid }
    override fun onError(error: KPError) { errors += error }
}
