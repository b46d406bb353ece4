package com.velvovik.adapters.exchange.rendering.views.video

import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.api.rendering.VideoView
import com.velvovik.adapters.exchange.rendering.models.AdDetails

/** Told whether a video view's VAST media rendered, and when it has played to its end. */
abstract class VideoViewBase {
    abstract fun onVideoRendered(view: VideoView, adDetails: AdDetails)

    abstract fun onVideoFailed(view: VideoView, error: ExchangeException)

    open fun onVideoCompleted(view: VideoView) {}
}
