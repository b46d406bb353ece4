/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface, each forwarding one
 * named message to the JsMessageHandler. Calls without arguments go through
 * WebViewBridge.dispatchMessage with only the name. Calls with data go straight to the handler's
 * dispatcher as a name plus one string payload. Booleans are sent as their text form. The WebView
 * calls these methods on its own background thread, not the main thread.
 */
package com.draratix.android.sdk.jsinterface

import android.webkit.JavascriptInterface
import com.draratix.android.sdk.webview.JsMessageHandler
import com.draratix.android.sdk.webview.WebViewBridge

/**
 * Ad JS bridge interface.
 *
 * @property messageHandler the handler that receives the JS messages.
 */
class AdJsInterface(val messageHandler: JsMessageHandler) {
    @JavascriptInterface
    fun abort(context: String) {
        // The context parameter is a string payload sent from JavaScript, not an Android Context,
        // and it is forwarded unchanged under the name "abort".
        messageHandler.dispatcher.dispatch("abort", context)
    }

    @JavascriptInterface
    fun adDidComplete() {
        // No payload, so the message is routed through the WebViewBridge helper instead of the
        // dispatcher.
        WebViewBridge.dispatchMessage(messageHandler, "adDidComplete")
    }

    @JavascriptInterface
    fun audioEvent(event: String) {
        messageHandler.dispatcher.dispatch("audioEvent", event)
    }

    @JavascriptInterface
    fun closeAd() {
        WebViewBridge.dispatchMessage(messageHandler, "closeAd")
    }

    @JavascriptInterface
    fun endOMSession() {
        WebViewBridge.dispatchMessage(messageHandler, "endOMSession")
    }

    @JavascriptInterface
    fun pageReady() {
        WebViewBridge.dispatchMessage(messageHandler, "pageReady")
    }

    @JavascriptInterface
    fun payoutComplete() {
        WebViewBridge.dispatchMessage(messageHandler, "payoutComplete")
    }

    @JavascriptInterface
    fun presentDialog(presentDialogJsonString: String) {
        messageHandler.dispatcher.dispatch("presentDialog", presentDialogJsonString)
    }

    @JavascriptInterface
    fun setClosable(closable: Boolean) {
        // Converted to text so the dispatcher gets a string like every other payload; false
        // becomes "false".
        messageHandler.dispatcher.dispatch("setClosable", closable.toString())
    }

    @JavascriptInterface
    fun setNativeAdConfiguration(data: String) {
        messageHandler.dispatcher.dispatch("setNativeAdConfiguration", data)
    }

    @JavascriptInterface
    fun setRecoveryPostParameters(params: String) {
        messageHandler.dispatcher.dispatch("setRecoveryPostParameters", params)
    }

    @JavascriptInterface
    fun setTrampoline(trampoline: String) {
        messageHandler.dispatcher.dispatch("setTrampoline", trampoline)
    }

    @JavascriptInterface
    fun startOMSession(sessionData: String) {
        messageHandler.dispatcher.dispatch("startOMSession", sessionData)
    }

    @JavascriptInterface
    fun startWebtraffic(webTrafficJsonString: String) {
        messageHandler.dispatcher.dispatch("startWebtraffic", webTrafficJsonString)
    }
}
