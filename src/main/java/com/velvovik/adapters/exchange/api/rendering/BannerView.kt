/*
 * Hosts an ExchangeWebView in this frame and serves as its Host, turning the web view's render,
 * failure, click and close callbacks into calls on the ExchangeBannerListener given to load. load
 * must come first, because until then listener is null and the callbacks report nothing. destroy
 * clears the listener before the web view is torn down, so callbacks that arrive afterwards are
 * not reported.
 */
package com.velvovik.adapters.exchange.api.rendering

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.configuration.ExchangeConfig
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeBannerListener
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeBid
import com.velvovik.adapters.exchange.rendering.utils.helpers.UrlHelper
import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView
import com.velvovik.sdk.base.AdExecutor

/** An exchange banner: renders the bid's HTML markup in a web view; the listener hears rendered or failed, clicks and MRAID close. */
@SuppressLint("ViewConstructor")
class BannerView(context: Context, config: ExchangeConfig) : FrameLayout(context), ExchangeWebView.Host {
    private var listener: ExchangeBannerListener? = null
    private var webView: ExchangeWebView? = null
    private var activity: Activity? = null

    /** Links open from this activity once it is given. */
    fun setActivityForVideo(activity: Activity) {
        this.activity = activity
    }

    /** On the main thread. */
    fun load(bid: ExchangeBid, listener: ExchangeBannerListener, options: Any?) {
        this.listener = listener
        // Blank markup fails at once with code 3 and adds no web view; the listener is already
        // stored, so it receives that failure.
        if (bid.markup.isBlank()) return listener.onLoadFailed(ExchangeException("No bids", 3))
        webView = ExchangeWebView(context, this).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            it.render(bid.markup)
        }
    }

    fun destroy() {
        listener = null
        // The web view is captured by let before the field is cleared, so the teardown passed to
        // AdExecutor.runOnUiThread still gets it.
        webView?.let { AdExecutor.runOnUiThread { ExchangeWebView.tearDown(it) } }
        webView = null
    }

    override fun onRendered() {
        listener?.onRendered()
    }

    override fun onRenderFailed(error: ExchangeException) {
        listener?.onLoadFailed(error)
    }

    override fun onClicked(url: String) {
        // Uses the view's own context when setActivityForVideo was never called.
        UrlHelper.openUrl(activity ?: context, url)
        listener?.onClick()
    }

    override fun close() {
        listener?.onClosed()
    }
}
