package com.velvovik.adapters.exchange.rendering.video

import android.annotation.SuppressLint
import android.content.Context
import com.velvovik.adapters.exchange.api.rendering.AdRenderer
import com.velvovik.sdk.base.AdExecutor

/** The player of an exchange video; its end and its errors reach its renderer as events, through dispatchEvent. */
@SuppressLint("ViewConstructor")
open class VideoCreativeView(context: Context, private val renderer: AdRenderer) : android.widget.VideoView(context) {
    init {
        setOnCompletionListener { AdExecutor.postOnUiThread(DispatchTask(0, this, VideoCreativeEvent("complete"))) }
        setOnErrorListener { _, _, _ ->
            AdExecutor.postOnUiThread(DispatchTask(0, this, VideoCreativeEvent("error")))
            true
        }
    }

    open fun onEvent(event: VideoCreativeEvent) = renderer.onCreativeEvent(event.name)

    companion object {
        @JvmStatic
        fun dispatchEvent(view: VideoCreativeView, event: VideoCreativeEvent) = view.onEvent(event)
    }
}

/** One event of a video creative ("complete", "error") by name. */
class VideoCreativeEvent(val name: String)
