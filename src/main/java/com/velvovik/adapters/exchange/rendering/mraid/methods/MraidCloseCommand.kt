package com.velvovik.adapters.exchange.rendering.mraid.methods

import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView

/** MRAID's close: asks the ad that shows the creative (a banner or an interstitial) to close. */
class MraidCloseCommand(private val host: ExchangeWebView.Host) {
    companion object {
        @JvmStatic
        fun run(method: MraidCloseCommand) = method.host.close()
    }
}
