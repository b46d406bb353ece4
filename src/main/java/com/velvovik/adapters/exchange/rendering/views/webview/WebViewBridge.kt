package com.velvovik.adapters.exchange.rendering.views.webview

import android.webkit.JavascriptInterface
import com.velvovik.adapters.exchange.rendering.video.DispatchTask
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.MraidController
import com.velvovik.sdk.base.AdExecutor

/** The exchange web view's JS bridge: a creative's message reaches the MRAID controller on the main thread, through handleMessage. */
open class WebViewBridge(private val controller: MraidController) {
    @JavascriptInterface
    fun postMessage(message: String) = AdExecutor.postOnUiThread(DispatchTask(4, this, message))

    open fun onMessage(message: String) = controller.command(message)

    companion object {
        @JvmStatic
        fun handleMessage(bridge: WebViewBridge, message: String) = bridge.onMessage(message)
    }
}
