package com.velvovik.adapters.exchange.rendering.mraid.methods

import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView

/** MRAID's close: asks the ad that shows the creative (a banner or an interstitial) to close. */
class zy(private val host: ExchangeWebView.Host) {
    companion object {
        @JvmStatic
        fun e(method: zy) = method.host.close()
    }
}
