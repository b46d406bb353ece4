/*
 * Maps an exchange native response onto the mediation native ad and handles its clicks,
 * impressions and media. The constructor copies text assets, icon, main image and an optional
 * video renderer. createMediaContentView and onRenderedInView then supply and start either the
 * video or a cached image view. Clicks open the click URL or the fallback URL and fire the click
 * trackers once. Impression trackers run one at a time, each success triggering the next, and
 * onAdImpression is reported only when the list is exhausted. Both tracker lists are copies, so
 * consuming them leaves the response untouched.
 */
package com.velvovik.adapters.exchange.bridge

import android.util.Log
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.adapters.a_2
import com.velvovik.adapters.exchange.nativead.NativeAdResponse
import com.velvovik.adapters.exchange.rendering.utils.helpers.UrlHelper
import com.velvovik.internal.http.TrackingRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.BaseNativeAd
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.ClickableNativeAssets
import com.velvovik.sdk.nativead.NativeAssets

internal class ExchangeNativeAd(
    data: NativeAdResponse
) : BaseNativeAd(), TrackingUrlListener {

    private val videoView = data.renderer
    private val clickUrl: String? = data.clickUrl
    /**
     * This mutable copy is emptied after the first click that opens a URL.
     */
    private val clickTrackingUrls: MutableList<String> = data.clickTrackers.toMutableList()
    /**
     * Consumed from the end, one entry per step, by fireNextImpressionTracker.
     */
    private val impressionUrls: MutableList<String> = data.impTrackers.toMutableList()
    private val adChoicesUrl: String? = data.privacy

    private val fallbackClickUrl = data.fallbackUrl

    private var mediaView: View? = null

    init {
        setHeadline(data.title)

        // Each asset takes the first non-null entry among fixed dataValues indices, in the order
        // listed.
        setBody(
            data.dataValues.getOrNull(2)
                ?: data.dataValues.getOrNull(10)
                ?: data.dataValues.getOrNull(9)
                ?: data.dataValues.getOrNull(0)
        )

        setCallToAction(data.dataValues.getOrNull(12))

        setAdvertiser(
            data.dataValues.getOrNull(1)
                ?: data.dataValues.getOrNull(11)
                ?: data.dataValues.getOrNull(8)
        )

        setPrice(
            data.dataValues.getOrNull(7)
                ?: data.dataValues.getOrNull(6)
        )

        setStarRating(
            data.dataValues.getOrNull(3)?.toDoubleOrNull()
        )
        setReviewCount(
            data.dataValues.getOrNull(4)
                ?: data.dataValues.getOrNull(5)
        )

        // An empty icon URL is treated as no icon.
        setIconUri(data.icon?.url?.ifEmpty { null }?.let { Uri.parse(it) })

        // The media flag starts false and becomes true only for a non-empty main image URL or a
        // video renderer.
        setHasMediaContent(false)
        data.mainImage?.let {
            if (it.url.isNotEmpty()) {
                setHasMediaContent(true)
                setMediaImageUri(Uri.parse(it.url))
                if (it.width!! > 0
                    && it.height?.takeIf { h -> h == 0 } == null) {
                    setMediaContentAspectRatio(
                        it.width!!.toFloat() / it.height!!.toFloat()
                    )
                }
            }
        }

        // This block runs after the image block, so a video size with both sides positive
        // overrides the image aspect ratio; 1280x720 gives about 1.78.
        if (videoView != null) {
            setHasMediaContent(true)
            setHasVideoContent(true)
            videoView.setOnClickVideoListener(this)

            videoView.renderView?.metadata?.size?.let {
                if (it.height > 0 && it.width > 0) {
                    setMediaContentAspectRatio(it.width.toFloat() / it.height.toFloat())
                }
            }
        }
    }

    override fun createAdChoicesContentView(context: Context): View {
        return createAdChoicesContent(context, adChoicesUrl)
    }

    override fun createMediaContentView(context: Context): View? {
        // With a renderer, the video view itself is the media content and autoplays; otherwise the
        // image view is created once and reused.
        videoView?.also {
            it.setAutoPlay(true)
            return it
        }
        if (mediaView == null) {
            mediaView = super.createMediaContentView(context)
        }
        return mediaView
    }

    override fun destroy() {
        super.destroy()
        videoView?.destroy()
    }

    override fun onClick(clickedView: View?) {
        // Trackers and the listener fire only if a URL actually opened.
        if (clickedView != null && openClickUrl(clickedView)) {
            if (clickTrackingUrls.isNotEmpty()) {
                val iterator = clickTrackingUrls.iterator()
                while (iterator.hasNext()) {
                    val url = iterator.next()
                    if (!url.isNullOrEmpty()) {
                        try {
                            TrackingRequest(url, null).run()
                        } catch (e: Throwable) {
                            a_2.x("Tracking URL failed ", e, ServiceLocator, Log.ERROR)
                        }
                    }
                }
                // Cleared after one pass, so later clicks still report onAdClicked but send no
                // trackers.
                clickTrackingUrls.clear()
            }
            listener?.onAdClicked(this)
        }
    }

    override fun onDetachFromView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets
    ) {
        super.onDetachFromView(view, container, assets)
        videoView?.pause()
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets,
        listener: AdCallback
    ) {
        val clickableViews = (assets as ClickableNativeAssets).clickableViews
        // The video path attaches to an activity when one exists and starts playback. The image
        // path makes the cached media view clickable, but only if createMediaContentView built it
        // earlier.
        videoView?.also {
            listener.contextService.getActivity()?.let { activity ->
                it.renderView?.attach(activity)
            }
            it.startPlayback()
        } ?: mediaView?.let {
            clickableViews.add(it)
        }
        overrideClickHandling(clickableViews)
        overrideImpressionHandling(view)
    }

    override fun onViewImpression(view: View) {
        fireNextImpressionTracker()
    }

    override fun onTrackingURLSuccess(url: String) {
        fireNextImpressionTracker()
    }

    /**
     * With [a, b], b is sent first; its success sends a, and a's success finds the list empty and
     * reports the impression. An empty entry counts as an immediate success.
     */
    private fun fireNextImpressionTracker() {
        val url = if (impressionUrls.isEmpty()) null
        else impressionUrls.removeAt(impressionUrls.lastIndex)

        if (url == null) {
            listener?.onAdImpression(this)
            return
        }
        if (url.isEmpty()) {
            onTrackingURLSuccess(url)
            return
        }
        try {
            TrackingRequest(url, this).run()
        } catch (e: Throwable) {
            a_2.x("Tracking URL failed ", e, ServiceLocator, Log.ERROR)
            // A tracker that can't be sent is skipped, so the chain still ends in the impression.
            fireNextImpressionTracker()
        }
    }

    /**
     * Returns true when either URL was handed to UrlHelper without an exception. A failing or
     * empty clickUrl falls through to fallbackClickUrl, and false means nothing was opened.
     */
    private fun openClickUrl(clickedView: View): Boolean {
        try {
            if (!clickUrl.isNullOrEmpty()) {
                UrlHelper.openUrl(clickedView.context, clickUrl)
                return true
            }
        } catch (throwable: Exception) {
            // Skip
        }
        if (fallbackClickUrl.isNullOrEmpty()) {
            return false
        }
        try {
            UrlHelper.openUrl(clickedView.context, fallbackClickUrl)
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
