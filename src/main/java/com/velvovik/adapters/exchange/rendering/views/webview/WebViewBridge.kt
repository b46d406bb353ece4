package com.velvovik.adapters.exchange.rendering.views.webview

/** The exchange web view's JS bridge; messages reach it through handleMessage. */
open class WebViewBridge {
    open fun onMessage(message: String) {}

    companion object {
        @JvmStatic
        fun handleMessage(bridge: WebViewBridge, message: String) = bridge.onMessage(message)
    }
}
