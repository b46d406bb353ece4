/*
 * Wraps a loaded Pangle native ad for the native ad base. The constructor copies the title,
 * description, button text, icon URL and media flags into the base fields. The base then asks for
 * the media and ad-choices views and reports when the ad has been rendered. On rendering, the
 * whole ad view is registered with Pangle, with the assets' clickable views as click targets and
 * the call-to-action view, when present, as the creative view. Pangle's show event becomes an
 * impression.
 */
package com.velvovik.adapters.pangle

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.velvovik.mediation.NativeAdBase
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.NativeAdAssets
import com.velvovik.sdk.nativead.NativeAssets

import kotlin.math.roundToInt

class PangleNativeAd(private val nativeAd: PAGNativeAd) : NativeAdBase(), PAGNativeAdInteractionListener {

    init {
        val nativeAdData = nativeAd.nativeAdData
        headline = nativeAdData.title
        body = nativeAdData.description
        callToAction = nativeAdData.buttonText
        // A missing icon or icon URL leaves iconUri null.
        iconUri = nativeAdData.icon?.imageUrl?.let { Uri.parse(it) }
        adLabel = null
        hasVideoContent = nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo
        mediaContentHeightRequired = 0
        // Media content counts as present only when Pangle supplies a media view, and
        // createMediaContentView later returns that same view.
        hasMediaContent = nativeAdData.mediaView != null
    }

    override fun onAdDismissed() {
    }

    override fun onAdShowed() {
        listener?.onAdImpression(this)
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun createMediaContentView(context: Context): View? {
        return nativeAd.nativeAdData?.mediaView
    }

    override fun createAdChoicesContentView(context: Context): View? {
        val logoView = nativeAd.nativeAdData?.adLogoView ?: return null
        val density = context.resources.displayMetrics.density
        // The logo gets a fixed 25 by 15 density-independent size, so at density 2.0 it is 50 by
        // 30 pixels.
        logoView.layoutParams = FrameLayout.LayoutParams(
            (25 * density).roundToInt(),
            (15 * density).roundToInt()
        )
        return logoView
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets,
        listener: AdCallback
    ) {
        val creativeViews = mutableListOf<View>()
        // The cast requires NativeAdAssets, and other NativeAssets types throw ClassCastException.
        assets as NativeAdAssets

        assets.callToActionView?.let { creativeViews.add(it) }

        nativeAd.registerViewForInteraction(
            view,
            assets.clickableViews,
            creativeViews,
            null,
            this
        )
    }
}
