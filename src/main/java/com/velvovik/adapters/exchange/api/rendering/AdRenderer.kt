package com.velvovik.adapters.exchange.api.rendering

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Size
import android.view.Gravity
import android.widget.FrameLayout
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.configuration.ExchangeConfig
import com.velvovik.adapters.exchange.rendering.models.AdDetails
import com.velvovik.adapters.exchange.rendering.models.VastMediaFile
import com.velvovik.adapters.exchange.rendering.video.VideoCreativeView
import com.velvovik.adapters.exchange.rendering.views.RenderView
import com.velvovik.adapters.exchange.rendering.views.video.VideoViewBase
import com.velvovik.sdk.base.AdExecutor

/** A video ad's view: plays a VAST media file in its player; its render view carries the media's size. */
open class AdRenderer(context: Context) : FrameLayout(context) {
    var renderView: RenderView? = null
        private set
    var clickThrough: String? = null
        private set
    private var player: VideoCreativeView? = null
    private var autoPlay = false
    private var clickListener: OnClickListener? = null

    fun setOnClickVideoListener(listener: OnClickListener) {
        clickListener = listener
        player?.setOnClickListener(listener)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun startPlayback() {
        player?.start()
    }

    fun pause() {
        player?.pause()
    }

    open fun destroy() {
        player?.stopPlayback()
        removeAllViews()
        player = null
    }

    /** Puts the model's media in a player, playing at once when auto-play is on. */
    internal fun render(model: VastMediaFile) {
        val player = VideoCreativeView(context, this)
        player.setVideoURI(Uri.parse(model.url))
        clickListener?.let { player.setOnClickListener(it) }
        addView(player, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        this.player = player
        clickThrough = model.clickThrough
        renderView = RenderView(this, RenderView.Metadata(Size(model.width, model.height)), false)
        if (autoPlay) player.start()
        onRendered()
    }

    protected open fun onRendered() {}

    internal open fun onCreativeEvent(name: String) {}
}

/** A VAST video: load reads the markup's media file and plays it; the listener hears rendered or failed, and the end. */
@SuppressLint("ViewConstructor")
class VideoView(context: Context, private val config: ExchangeConfig) : AdRenderer(context) {
    private var listener: VideoViewBase? = null

    fun setVideoViewListener(listener: VideoViewBase?) {
        this.listener = listener
    }

    /**
     * Reads the markup on the SDK's background lane after the caller's current task (so a loader has finished setting
     * the ad up), then renders on the main thread.
     */
    fun load(config: ExchangeConfig, vastTag: String) = AdExecutor.execute {
        val model = try { VastMediaFile.parse(vastTag) } catch (e: Exception) { null }
        AdExecutor.postOnUiThread {
            if (model == null) {
                listener?.onVideoFailed(this, ExchangeException("Invalid VAST: no media file", 3))
            } else {
                model.renderer = this
                VastMediaFile.play(model)
            }
        }
    }

    override fun onRendered() {
        listener?.onVideoRendered(this, AdDetails().apply {
            isVast = true
            placementId = config.placementId
        })
    }

    override fun onCreativeEvent(name: String) {
        if (name == "complete") listener?.onVideoCompleted(this)
        else listener?.onVideoFailed(this, ExchangeException("Video playback error", 1))
    }
}
