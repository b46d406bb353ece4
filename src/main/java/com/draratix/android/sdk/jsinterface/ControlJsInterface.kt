package com.draratix.android.sdk.jsinterface

import android.webkit.JavascriptInterface
import com.draratix.android.sdk.webview.JsMessageHandler
import com.draratix.android.sdk.webview.WebViewBridge
import org.json.JSONObject

/**
 * Forwards control commands from page JavaScript to the JsMessageHandler by the same two routes.
 * close has no argument and goes through WebViewBridge. The others send one string payload through
 * the dispatcher.
 */
class ControlJsInterface(val messageHandler: JsMessageHandler) {
    @JavascriptInterface
    fun close() {
        WebViewBridge.dispatchMessage(messageHandler, "close")
    }

    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        messageHandler.dispatcher.dispatch("createCalendarEvent", params)
    }

    @JavascriptInterface
    fun open(url: String) {
        messageHandler.dispatcher.dispatch("open", url)
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        messageHandler.dispatcher.dispatch("playVideo", url)
    }

    @JavascriptInterface
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        // The dispatcher takes one string, so both arguments are merged into JSON with string
        // values. For example, (true, "portrait") yields allowOrientationChange "true" and
        // forceOrientationChange "portrait".
        val map = mapOf(
            "allowOrientationChange" to allowOrientationChange.toString(),
            "forceOrientationChange" to forceOrientation
        )

        val json = JSONObject(map).toString()

        messageHandler.dispatcher.dispatch("setOrientationProperties", json)
    }

    @JavascriptInterface
    fun storePicture(uri: String) {
        messageHandler.dispatcher.dispatch("storePicture", uri)
    }

    @JavascriptInterface
    fun useCustomClose(customClose: Boolean) {
        // The Boolean is sent as "true" or "false".
        messageHandler.dispatcher.dispatch("useCustomClose", customClose.toString())
    }
}
