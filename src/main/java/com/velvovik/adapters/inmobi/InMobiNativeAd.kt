/*
 * Maps a loaded InMobiNative onto the mediation native ad fields and handles its view lifecycle.
 * Text and icon come straight from the InMobi ad. The media aspect ratio starts from a fixed
 * fallback and can be overwritten, in order, by the media view's layout size, the screenshot
 * ratio, and the video ratio when the ad has video, so the last valid value wins. Fields in
 * adContent JSON can replace the rating and add price, store and media image. When rendered, the
 * asset views are registered for InMobi tracking; when detached they are untracked, and destroy
 * also destroys the InMobi ad.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdBase
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.NativeAdViews
import com.velvovik.sdk.nativead.NativeAssets
import com.inmobi.ads.InMobiNative
import com.inmobi.media.ads.nativeAd.InMobiNativeViewData
import kotlin.math.roundToInt

internal class InMobiNativeAd(
    private val nativeAd: InMobiNative
) : NativeAdBase() {

    init {
        headline = nativeAd.adTitle
        body = nativeAd.adDescription
        callToAction = nativeAd.ctaText
        advertiser = nativeAd.advertiserName
        // This value is overwritten whenever adContent is non-empty, even with null if "rating" is
        // missing or not a number.
        starRating = nativeAd.adRating.toDouble()
        hasVideoContent = nativeAd.isVideo
        nativeAd.adIcon?.url?.let {
            iconUri = Uri.parse(it)
        }
        // This is a fallback used only when none of the sources below gives a usable ratio.
        mediaContentAspectRatio = 1.9050859f

        nativeAd.mediaView?.layoutParams?.let { layoutParams ->
            val height = layoutParams.height
            // Only a positive width and height are used. This avoids division by zero and the
            // negative layout constants. For example, 1200x628 gives about 1.91.
            if (height > 0 && layoutParams.width > 0) {
                mediaContentAspectRatio = layoutParams.width / height.toFloat()
            }
        }

        nativeAd.adContent?.let { jsonObj ->
            if (jsonObj.length() > 0) {
                // Parsing goes through the string form. For example, "4.5" becomes 4.5, and "n/a"
                // becomes null.
                starRating = jsonObj.opt("rating")?.toString()?.toDoubleOrNull()
                price = jsonObj.opt("price")?.toString()
                // store is set only when the key exists, whatever its value.
                if (jsonObj.has("package_name")) store = "Google Play"
                jsonObj.optJSONObject("screenshots")?.let { scr ->
                    scr.optDouble("aspectRatio").let {
                        if (!it.isNaN())
                            mediaContentAspectRatio = it.toFloat()
                    }
                    // An empty url gives no image URI rather than an empty one.
                    mediaImageUri = scr.opt("url")?.toString()?.ifEmpty { null }?.let {
                        Uri.parse(it)
                    }
                }
                // The video ratio is read after the screenshot ratio, so for video ads it takes
                // precedence.
                if (hasVideoContent) {
                    jsonObj.optJSONObject("video")?.let { video ->
                        video.optDouble("aspectRatio").let {
                            if (!it.isNaN())
                                mediaContentAspectRatio = it.toFloat()
                        }
                    }
                }
            }
        }
    }

    override fun createAdChoicesContentView(context: Context): View? {
        val adChoice = nativeAd.adChoiceIcon ?: return null
        // The AdChoices icon gets a fixed 20x15 dp size in pixels. For example, density 2.0 gives
        // 40x30 px. Without an icon, no view is returned.
        val density = context.resources.displayMetrics.density
        val params = FrameLayout.LayoutParams(
            (20f * density).roundToInt(),
            (density * 15f).roundToInt())
        adChoice.layoutParams = params
        return adChoice
    }

    override fun createMediaContentView(context: Context): View? {
        return nativeAd.mediaView
    }

    override fun destroy() {
        super.destroy()
        nativeAd.destroy()
    }

    override fun isExpired(): Boolean {
        // The ad also counts as expired once InMobi reports it is not ready, even if the base
        // check passes.
        return super.isExpired() || !nativeAd.isReady
    }

    override fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAssets) {
        super.onDetachFromView(view, container, assets)
        nativeAd.unTrackViews()
    }

    override fun onRenderedInView(
        view: ViewGroup, container: ViewGroup,
        assets: NativeAssets, listener: AdCallback
    ) {
        val builder = InMobiNativeViewData.Builder(view).apply {
            // assets must be a NativeAdViews, or this cast throws. Each asset view is handed to
            // InMobi so it is tracked.
            val viewList = assets as NativeAdViews
            setTitleView(viewList.headlineView)
            setCTAView(viewList.callToActionView)
            setAdvertiserView(viewList.advertiserView)
            setRatingView(viewList.starRatingView)
            setDescriptionView(viewList.bodyView)
            setIconView(viewList.iconView)
        }
        nativeAd.registerViewForTracking(builder.build())
    }
}
