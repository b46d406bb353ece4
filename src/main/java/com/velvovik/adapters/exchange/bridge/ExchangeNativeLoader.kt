/*
 * Prepares an exchange native response before it is delivered as an ExchangeNativeAd. Construction
 * starts the whole chain. First comes an optional blocking GET for extra assets, which are merged
 * into the response. Next comes an optional VAST video load. Last, notifyLoaded builds the ad from
 * the response and hands it to the request. The request field is cleared on delivery, so only the
 * first completion is delivered.
 */
package com.velvovik.adapters.exchange.bridge

import android.util.Log
import com.velvovik.adapters.exchange.api.data.AdType
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.api.rendering.VideoView
import com.velvovik.adapters.exchange.configuration.ExchangeConfig
import com.velvovik.adapters.exchange.nativead.NativeAdResponse
import com.velvovik.adapters.exchange.rendering.models.AdDetails
import com.velvovik.adapters.exchange.rendering.views.video.VideoViewBase
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import logging.Logger
import org.json.JSONObject
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Wrapper to load native content with
 * video and image data to be loaded together.
 */
internal class ExchangeNativeLoader @Throws(ExchangeException::class) constructor(
    request: NativeRequest,
    private val nativeData: NativeAdResponse
) : VideoViewBase(), CreativeInfo {

    /**
     * Nulled by notifyLoaded; a null value stops loadVideo and any later delivery.
     */
    private var request: NativeRequest? = request

    init {
        val assetsUrl = nativeData.assetsUrl
        if (assetsUrl != null) {
            loadNativeJson(assetsUrl)
        } else loadVideo()
    }

    private fun notifyLoaded() {
        request?.let {
            // Built at this point, so merged assets and any renderer already set on nativeData are
            // included.
            val ad = ExchangeNativeAd(nativeData)
            (it as ContentAdRequest).setNativeAd(ad)
        }
        request = null
    }

    @Throws(ExchangeException::class)
    private fun loadVideo() {
        val request = request ?: return
        val vast = nativeData.vastTag
        // Without a VAST tag, the ad is delivered at once with no video.
        if (vast.isNullOrBlank()) {
            notifyLoaded()
            return
        }

        val config = ExchangeConfig()
        config.setRewarded(false)
        config.setNativeVideo(true)
        config.placementId = (request as ContentAdRequest).placement
        config.setAdType(AdType.VAST)

        val videoView = VideoView(
            ServiceLocator.contextService.getContext(), config
        )
        videoView.setVideoViewListener(this)
        // Autoplay stays off here; ExchangeNativeAd turns it on when it returns the view as media
        // content.
        videoView.setAutoPlay(false)
        videoView.load(config, vast)
        // Stored on the response so that ExchangeNativeAd picks it up as its video renderer.
        nativeData.renderer = videoView
    }

    @Throws(ExchangeException::class)
    private fun loadNativeJson(url: String) {
        try {
            // Runs on the calling thread, with 5000 ms connect and read timeouts.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.apply {
                doOutput = false
                doInput = true
                useCaches = false
                requestMethod = "GET"
                connectTimeout = 5000
                readTimeout = 5000
            }
            connection.connect()

            val responseString = connection.inputStream.bufferedReader()
                .use(BufferedReader::readText)

            val w = NativeAdResponse(JSONObject(responseString))
            nativeData.mergeFrom(w)
        } catch (t: Throwable) {
            request?.let {
                Logger.log(it, "Failed to expand native ad content ${Log.getStackTraceString(t)}", Log.WARN)
            }
        }
        // Reached after success or failure, so the video step always follows.
        loadVideo()
    }

    override fun onVideoRendered(
        view: VideoView,
        adDetails: AdDetails
    ) {
        // Detaching the listener stops further callbacks from this view.
        view.setVideoViewListener(null)
        notifyLoaded()
    }

    override fun onVideoFailed(
        view: VideoView,
        error: ExchangeException
    ) {
        view.setVideoViewListener(null)
        // The failed video is dropped, so the ad is still delivered without video.
        nativeData.renderer = null
        request?.let {
            Logger.log(it, "Failed to load video content for Native Ad ${Log.getStackTraceString(error)}", Log.WARN)
        }
        notifyLoaded()
    }
}
