package com.velvovik.adapters.exchange.rendering.video

/** The exchange's video creative; events reach it through dispatchEvent. */
open class VideoCreativeView {
    open fun onEvent(event: VideoCreativeEvent) {}

    companion object {
        @JvmStatic
        fun dispatchEvent(view: VideoCreativeView, event: VideoCreativeEvent) = view.onEvent(event)
    }
}

/** One event of a video creative (start, quartiles, complete, click…) by name. */
class VideoCreativeEvent(val name: String)
