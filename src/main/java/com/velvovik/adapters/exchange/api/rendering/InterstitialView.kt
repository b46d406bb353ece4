package com.velvovik.adapters.exchange.api.rendering

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.adapters.exchange.R
import com.velvovik.adapters.exchange.api.data.AdType
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.configuration.ExchangeConfig
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeBid
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeInterstitialListener
import com.velvovik.adapters.exchange.rendering.models.AdDetails
import com.velvovik.adapters.exchange.rendering.utils.helpers.DisplayUtils
import com.velvovik.adapters.exchange.rendering.utils.helpers.UrlHelper
import com.velvovik.adapters.exchange.rendering.views.RenderView
import com.velvovik.adapters.exchange.rendering.views.video.VideoViewBase
import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView
import com.velvovik.sdk.base.AdExecutor

/**
 * An exchange interstitial: renders the bid (a VAST video, else HTML in a web view) over the activity it is attached to,
 * with a close button; closing it takes the reward-and-dismiss path.
 */
class InterstitialView(context: Context) : FrameLayout(context), ExchangeWebView.Host {
    private var listener: ExchangeInterstitialListener? = null
    private var content: View? = null
    private var rewardedVideo = false
    val details = AdDetails()
    var closeButton: ImageView? = null
        private set

    /** The view shown over the activity. */
    val renderView = RenderView(this, null, true)

    fun setInterstitialViewListener(listener: ExchangeInterstitialListener?) {
        this.listener = listener
    }

    fun setPubBackGroundOpacity(opacity: Float) = setBackgroundColor(Color.argb((opacity * 255).toInt(), 0, 0, 0))

    /** On the main thread; the listener hears loaded or failed. */
    fun load(config: ExchangeConfig, bid: ExchangeBid) {
        details.isVast = config.adType == AdType.VAST
        details.placementId = config.placementId
        if (bid.markup.isBlank()) return onRenderFailed(ExchangeException("No bids", 3))
        val view = if (details.isVast) VideoView(context, config).also { video ->
            rewardedVideo = config.isRewarded
            video.setOnClickVideoListener { video.clickThrough?.let { onClicked(it) } }
            video.setVideoViewListener(object : VideoViewBase() {
                override fun onVideoRendered(view: VideoView, adDetails: AdDetails) = onRendered()
                override fun onVideoFailed(view: VideoView, error: ExchangeException) = onRenderFailed(error)
                override fun onVideoCompleted(view: VideoView) = showCloseButton(0)
            })
            video.load(config, bid.markup)
        } else ExchangeWebView(context, this).also { it.render(bid.markup) }
        content = view
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Counts the impression and plays a video; the close button comes at once, or at the end of a rewarded video. */
    fun show(activity: Activity) {
        listener?.onImpression(this)
        (content as? AdRenderer)?.startPlayback()
        if (!rewardedVideo) showCloseButton(0)
    }

    fun show(activity: Activity, config: ExchangeConfig) = show(activity)

    /** By the close button or the creative: off the screen, then the reward-and-dismiss path. */
    override fun close() {
        (parent as? ViewGroup)?.removeView(this)
        (content as? AdRenderer)?.pause()
        listener?.onClosed(this)
        listener?.onRewardEarned(this)
    }

    fun destroy() {
        listener = null
        (content as? AdRenderer)?.destroy()
        (content as? ExchangeWebView)?.let { ExchangeWebView.tearDown(it) }
        content = null
    }

    override fun onRendered() {
        listener?.onLoadSuccess(this, details)
    }

    override fun onRenderFailed(error: ExchangeException) {
        listener?.onLoadFailed(this, error)
    }

    override fun onClicked(url: String) {
        UrlHelper.openUrl(context, url)
        listener?.onClick(this)
    }

    /** Shows the close button after the delay (ms), adding it the first time. */
    fun showCloseButton(delayMs: Int) {
        val button = closeButton ?: ImageView(context).also {
            it.setImageResource(R.drawable.cas_close_button)
            it.setOnClickListener { close() }
            val size = DisplayUtils.toPixels(40, context)
            addView(it, LayoutParams(size, size, Gravity.TOP or Gravity.END))
            closeButton = it
        }
        button.visibility = INVISIBLE
        AdExecutor.main.postDelayed(delayMs) { button.visibility = VISIBLE }
    }

    companion object {
        /** Whether the close button is there. */
        @JvmStatic
        fun hasCloseButton(view: InterstitialView) = view.closeButton != null

        @JvmStatic
        fun closeButtonOf(view: InterstitialView): View = view.closeButton!!

        @JvmStatic
        fun tag() = "InterstitialView"
    }
}
