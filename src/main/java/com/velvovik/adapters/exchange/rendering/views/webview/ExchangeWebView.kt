package com.velvovik.adapters.exchange.rendering.views.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.MraidController

/**
 * The exchange's web view: shows a creative's HTML. The page finished tells its host rendered, a main-frame error failed,
 * a tapped link clicked; the creative's script reaches the bridge as `exchange.postMessage` (mraid.close and mraid.open).
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class ExchangeWebView(context: Context, val host: Host) : WebView(context) {
    /** The ad the creative shows in (a banner or an interstitial). */
    interface Host {
        fun onRendered()
        fun onRenderFailed(error: ExchangeException)
        fun onClicked(url: String)
        fun close()
    }

    val controller = MraidController(this)
    private var finished = false

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(WebViewBridge(controller), "exchange")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                if (finished) return
                finished = true
                controller.onReady()
                host.onRendered()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (finished || !request.isForMainFrame) return
                finished = true
                host.onRenderFailed(ExchangeException("Network Error: ${error.description}", 1))
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                host.onClicked(request.url.toString())
                return true
            }
        }
    }

    fun render(markup: String) = loadDataWithBaseURL(null, MRAID + markup, "text/html", "UTF-8", null)

    companion object {
        private const val MRAID = "<script>window.mraid={close:function(){exchange.postMessage('close')}," +
            "open:function(u){exchange.postMessage('open '+u)}}</script>"

        /** Tears the web view down: out of its layout, then destroyed. */
        @JvmStatic
        fun tearDown(view: ExchangeWebView) {
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
        }
    }
}
