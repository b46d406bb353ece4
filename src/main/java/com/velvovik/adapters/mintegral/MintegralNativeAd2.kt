/*
 * Wraps one loaded SDK Campaign as a mediation native ad, copying its text, rating, images and
 * media sizing into the inherited asset fields at construction. A bidding handler, a plain handler
 * or both may be held. Registration goes to the bidding handler when present, while unregister and
 * release go to every non-null one. Image-load callbacks finish the load: the last call reports
 * the ad to the request once and then drops the request. When a rendered ad has video, a delayed
 * task re-attaches the media view unless onVideoStart cancels it first. Detach and destroy tear
 * down tasks, views and handlers.
 */
package com.velvovik.adapters.mintegral

import errors.AdError
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.sdk.base.AdExecutor
import com.velvovik.sdk.base.AdTask
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.sdk.nativead.NativeAdAssets
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.OnImageLoadListener
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.mbridge.msdk.widget.MBAdChoice

class MintegralNativeAd2(
    ad: Campaign,
    request: NativeRequest,
    mbNativeHandler: MBNativeHandler?,
    mbBidNativeHandler: MBBidNativeHandler?
) : MediationNativeAd(), OnMBMediaViewListener, OnImageLoadListener {

    private var mbNativeHandler: MBNativeHandler? = null
    private var mbBidNativeHandler: MBBidNativeHandler? = null
    private var mediaView: MBMediaView? = null
    private var request: NativeRequest? = null
    private var campaign: Campaign? = null
    private var pendingTask: AdTask? = null
    /**
     * Read once; the media view later turns sound on only when the request is not muted.
     */
    private val muted = (request as ContentAdRequest).isMuted()
    private var restoreDelayMs = (request as BaseRequest).getInt(500, "native_restore_ms")

    init {
        this.mbNativeHandler = mbNativeHandler
        this.mbBidNativeHandler = mbBidNativeHandler
        this.request = request
        this.campaign = ad
        headline = ad.appName
        body = ad.appDesc
        callToAction = ad.adCall
        starRating = ad.rating
        reviewCount = ad.numberRating
        adLabel = null
        // isValidUrl rejects null, blank text and the literal text "null", so such URLs leave the
        // URI fields unset.
        if (isValidUrl(ad.iconUrl)) {
            iconUri = Uri.parse(ad.iconUrl)
        }
        if (isValidUrl(ad.imageUrl)) {
            mediaImageUri = Uri.parse(ad.imageUrl)
        }
        icon = ad.iconDrawable
        mediaImage = ad.bigDrawable

        val isCampaignEx = ad is CampaignEx
        // This is a first guess: video only for a CampaignEx with a usable encoded video URL, and
        // the size parsing below may override it.
        hasVideoContent = isCampaignEx && isValidUrl((ad as CampaignEx).videoUrlEncode)
        // The 16:9 ratio stays when no size string parses.
        mediaContentAspectRatio = 16f / 9f
        mediaContentHeightRequired = 0
        // A parsable video resolution wins and forces video on; otherwise a parsable image size
        // forces it off. For example, "1280x720" gives about 1.78 with video true, and a null
        // resolution with imageSize "600x600" gives 1.0 with video false.
        if (isCampaignEx) {
            if (parseAspectRatio((ad as CampaignEx).videoResolution)) {
                hasVideoContent = true
            } else if (parseAspectRatio(ad.imageSize)) {
                hasVideoContent = false
            }
        }
    }

    /**
     * Splits "WxH" and stores W/H in mediaContentAspectRatio as a side effect, returning true only
     * then. Non-numeric parts or a part count other than two return false, and "1280x0" gives
     * Infinity and returns true.
     */
    private fun parseAspectRatio(sizeText: String?): Boolean {
        try {
            if (!sizeText.isNullOrEmpty()) {
                val parts = sizeText.split('x')
                if (parts.size == 2) {
                    mediaContentAspectRatio = parts[0].toFloat() / parts[1].toFloat()
                    return true
                }
            }
        } catch (ignored: Throwable) {
        }
        return false
    }

    override fun createAdChoicesContentView(context: Context): View? {
        val ad = campaign
        if (ad != null) {
            return MBAdChoice(context).apply { setCampaign(ad) }
        }
        return null
    }

    /**
     * The media view is created lazily once and returned again on later calls; after destroy
     * clears the campaign, null is returned.
     */
    override fun createMediaContentView(context: Context): View? {
        val ad = campaign
        if (mediaView == null && ad != null) {
            mediaView = MBMediaView(context).apply {
                this.setVideoSoundOnOff(!muted)
                this.setOnMediaViewListener(this@MintegralNativeAd2)
                this.setAllowVideoRefresh(false)
                this.setNativeAd(ad)
            }
        }
        return mediaView
    }

    /**
     * Listeners are removed before each release so no SDK callbacks reach this object; clearing
     * campaign then makes isExpired return true.
     */
    override fun destroy() {
        super.destroy()
        mediaView?.destory()
        mediaView = null
        val handler = mbBidNativeHandler
        if (handler != null) {
            handler.setAdListener(null)
            handler.bidRelease()
            mbBidNativeHandler = null
        }
        val mbAd = mbNativeHandler
        if (mbAd != null) {
            mbAd.setAdListener(null)
            mbAd.release()
            mbNativeHandler = null
        }
        campaign = null
    }

    override fun isExpired(): Boolean {
        return super.isExpired() || campaign == null
    }

    /**
     * A failed image load still completes the load: type 100 matches no branch, so the ad is
     * reported with whatever images it already has.
     */
    override fun loadError(s: String?) {
        loadSuccess(null, 100)
    }

    /**
     * Type 2 refreshes the icon and, if a media image URL exists without a drawable, starts the
     * big-image load and returns; that load calls back here, and type 3 stores the drawable.
     * Reaching the end reports once and clears request, so later calls return early.
     */
    override fun loadSuccess(drawable: Drawable?, type: Int) {
        val ad = request ?: return
        val loaded = campaign
        if (loaded == null) {
            val error = AdError(0, "Loaded ad is lost")
            (ad as ContentAdRequest).onFailure(error)
            return
        }
        when (type) {
            2 -> {
                icon = loaded.iconDrawable
                if (mediaImageUri != null && mediaImage == null) {
                    loaded.loadImageUrlAsyncWithBlock(this)
                    return
                }
            }
            3 -> mediaImage = loaded.bigDrawable
        }
        (ad as ContentAdRequest).onNativeAdLoaded(this)
        request = null
    }

    override fun onDetachFromView(root: ViewGroup, list: ViewGroup, assets: NativeAdAssets) {
        super.onDetachFromView(root, list, assets)
        // Cancelling here keeps a pending restore from touching a view that is no longer shown.
        pendingTask?.cancel()
        pendingTask = null
        val ad = campaign ?: return
        val handler = mbBidNativeHandler
        if (handler != null) {
            handler.unregisterView(null, (assets as NativeAdView).clickableViews, ad)
        }
        val nativeHandler = mbNativeHandler
        if (nativeHandler != null) {
            nativeHandler.unregisterView(null, (assets as NativeAdView).clickableViews, ad)
        }
    }

    override fun onRenderedInView(root: ViewGroup, list: ViewGroup, assets: NativeAdAssets, listener: AdCallback) {
        // Rendering after destroy throws.
        val ad = campaign ?: throw UnsupportedOperationException()

        // The restore is scheduled only when a media view exists and the ad has video.
        if (mediaView != null && hasVideoContent) {
            // Re-attach the media view if the video has not started after the delay.
            pendingTask = AdExecutor.main.schedule(restoreDelayMs, this::refreshMediaView)
        }

        val clickableViews = (assets as NativeAdView).clickableViews
        val handler = mbBidNativeHandler
        // Registration uses the bid handler when present; the plain handler registers only when
        // there is no bid handler.
        if (handler != null) {
            handler.registerView(root, clickableViews, ad)
        } else {
            mbNativeHandler?.registerView(root, clickableViews, ad)
        }
    }

    private fun refreshMediaView() {
        pendingTask = null
        // Removing the view and adding it back to the same parent re-attaches it; a detached view
        // is left alone.
        val view = mediaView ?: return
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
            parent.addView(view)
        }
    }

    override fun onStartRedirection(campaign: Campaign?, url: String?) {}

    override fun onFinishRedirection(campaign: Campaign?, url: String?) {}

    override fun onRedirectionFailed(campaign: Campaign?, url: String?) {}

    override fun onVideoAdClicked(campaign: Campaign?) {
        val listener = getListener()
        if (listener != null) {
            listener.onAdClicked(this)
        }
    }

    /**
     * Playback has started, so the restore task is no longer needed.
     */
    override fun onVideoStart() {
        pendingTask?.cancel()
        pendingTask = null
    }

    override fun onEnterFullscreen() {}

    override fun onExitFullscreen() {}

    private fun isValidUrl(url: String?): Boolean {
        return url != null && url.trim().isNotEmpty() && url != "null"
    }

    companion object {
        /** Re-attaches the ad's media view (the delayed task). */
        @JvmStatic
        fun refreshMediaView(ad: MintegralNativeAd2) = ad.refreshMediaView()
    }
}
