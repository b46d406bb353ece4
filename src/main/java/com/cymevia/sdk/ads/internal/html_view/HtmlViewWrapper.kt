package com.cymevia.sdk.ads.internal.html_view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cymevia.general.utils.KPLogger
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.server.APIManager

/**
 * A web view on the bidder page. The page calls the [PageBridge] published as `CymeVia`
 * (onViewReady, onBidResponse, onBidRequestError, onErrorReceived, onFinishBidSession); the app
 * calls the page's requestBid, confirmWin and confirmLoss functions. With [debug], each call to
 * the page is logged.
 */
class HtmlViewWrapper(context: Context, apiManager: APIManager, private val debug: Boolean) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: IOnHtmlWebViewInterface? = null
    private var webView: WebView? = try {
        WebView(context)
    } catch (e: Exception) {
        // A device without a usable WebView provider throws here.
        KPLogger.e(TAG, "WebView creation failed: $e")
        null
    }

    val webViewInitialized: Boolean
        get() = webView != null

    init {
        webView?.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (request.isForMainFrame) listener?.onErrorReceived(error.description.toString())
                }

                override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
                    if (request.isForMainFrame) listener?.onErrorReceived("HTTP ${response.statusCode}")
                }
            }
            addJavascriptInterface(PageBridge(), BRIDGE_NAME)
        }
    }

    fun setHtmlWebViewListener(listener: IOnHtmlWebViewInterface) {
        this.listener = listener
    }

    fun loadHtml(link: String?) {
        if (link.isNullOrEmpty()) {
            listener?.onErrorReceived("No bidder page link")
        } else {
            webView?.loadUrl(link)
        }
    }

    fun requestBid(adType: AdType) = callPage("requestBid(\"${adType.name}\")")

    fun confirmWin(nextHighestPrice: Double) = callPage("confirmWin($nextHighestPrice)")

    fun confirmLoss(winningPrice: Double, lossReason: Int) = callPage("confirmLoss($winningPrice, $lossReason)")

    fun destroy() {
        listener = null
        webView?.apply {
            removeJavascriptInterface(BRIDGE_NAME)
            destroy()
        }
        webView = null
    }

    private fun callPage(script: String) {
        if (debug) KPLogger.d(TAG, script)
        webView?.evaluateJavascript(script, null)
    }

    /**
     * The page's calls arrive on the web view's own thread and are handed to the listener on the
     * main thread.
     */
    inner class PageBridge {
        @JavascriptInterface
        fun onViewReady() = post { it.onViewReady() }

        @JavascriptInterface
        fun onErrorReceived(message: String) = post { it.onErrorReceived(message) }

        @JavascriptInterface
        fun onFinishBidSession() = post { it.onFinishBidSession() }

        @JavascriptInterface
        fun onBidResponse(bidResponse: String) = post { it.onBidResponse(bidResponse) }

        @JavascriptInterface
        fun onBidRequestError(code: Int, message: String) {
            mainHandler.post { reportBidRequestError(this@HtmlViewWrapper, code, message) }
        }

        private fun post(call: (IOnHtmlWebViewInterface) -> Unit) {
            mainHandler.post { listener?.let(call) }
        }
    }

    companion object {
        private const val TAG = "HtmlViewWrapper"
        const val BRIDGE_NAME = "CymeVia"

        /**
         * Hands a failed bid request from the page to the listener.
         */
        @JvmStatic
        fun reportBidRequestError(wrapper: HtmlViewWrapper, code: Int, message: String) {
            wrapper.listener?.onBidRequestError(KPError(code, message))
        }
    }
}
