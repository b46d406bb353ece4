package com.draratix.android.sdk.webview

/**
 * Sends the JS messages that carry no payload.
 */
object WebViewBridge {
    fun dispatchMessage(handler: JsMessageHandler, name: String) {
        handler.dispatcher.dispatch(name, null)
    }
}
