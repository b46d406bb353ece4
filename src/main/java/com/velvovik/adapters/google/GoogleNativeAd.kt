/*
 * Adapts a Google native ad to NativeAdBase. The constructor copies the text, icon and media
 * fields, and setWrapper may override media and label values from a wrapped NativeAdBase.
 * Rendering moves the SDK container inside a new NativeAdView, registers the asset views on it and
 * binds the Google ad last; detaching undoes the nesting. destroy releases the Google ad and the
 * wrapper, after which isExpired reports true.
 */
package com.velvovik.adapters.google

import android.util.Log
import util.DisplayUtils
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.mediation.NativeAdBase
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.NativeAssetViews
import com.velvovik.sdk.nativead.NativeAssets
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import errors.AdError2
import logging.Logger
import java.lang.ref.WeakReference

class GoogleNativeAd(ad: NativeAd) : NativeAdBase() {

    private var nativeAd: NativeAd? = ad
    private var wrapper: MediationBridge? = null

    private var cachedMediaView: View? = null

    init {
        headline = ad.headline
        body = ad.body
        callToAction = ad.callToAction
        starRating = ad.starRating
        advertiser = ad.advertiser
        store = ad.store
        price = ad.price

        adLabel = "Ad"

        ad.icon?.let {
            icon = it.drawable
            iconUri = it.uri
        }
        hasMediaContent = false
        // Media content takes precedence; only without it does the first image supply the media
        // image, URI and aspect ratio.
        ad.mediaContent?.apply {
            mediaContentAspectRatio = aspectRatio
            hasVideoContent = hasVideoContent()
            hasMediaContent = true
            mediaImage = mainImage
        } ?: ad.images.firstOrNull()?.let {
            hasMediaContent = true
            mediaImage = it.drawable
            mediaImageUri = it.uri
            mediaContentAspectRatio = it.scale.toFloat()
            // A scale of 0 or 1 is treated as carrying no ratio, so the ratio is recomputed from
            // the drawable; for example, a 1200 by 600 image gives 2.0.
            if (mediaContentAspectRatio == 0f || mediaContentAspectRatio == 1f) {
                mediaImage?.let { image ->
                    mediaContentAspectRatio = image.intrinsicWidth.toFloat() / image.intrinsicHeight
                }
            }
        }

        mediaContentHeightRequired = if (hasVideoContent) 120 else 0
    }

    override fun createAdChoicesContentView(context: Context): View? {
        // A wrapped native ad supplies its own AdChoices view; otherwise a square Google
        // AdChoicesView is made, which onRenderedInView registers only if it is the first child of
        // assets.adChoicesView.
        getWrappedContent()?.let {
            return it.createAdChoicesContentView(context)
        }
        return AdChoicesView(context).apply choices@{
            val size = DisplayUtils.dpToPx(20f)
            layoutParams = FrameLayout.LayoutParams(size, size)
        }
    }

    override fun createMediaContentView(context: Context): View? {
        // Built once per ad: a MediaView when the Google ad has media content, else the base view;
        // onRenderedInView reuses this cached instance.
        if (cachedMediaView == null) {
            val ad = nativeAd
            val mediaContent = ad?.mediaContent
            cachedMediaView = if (ad != null && mediaContent != null) {
                MediaView(context).apply {
                    setMediaContent(mediaContent)
                }
            } else super.createMediaContentView(context)
        }
        return cachedMediaView
    }

    override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
        wrapper?.destroyAd()
        wrapper = null
    }

    override fun isExpired(): Boolean {
        // Also expired after destroy, or when the wrapped ad reports expiry, which is logged at
        // debug level if the listener allows it.
        if (super.isExpired()) return true
        if (nativeAd == null) return true

        wrapper?.ad?.let {
            if (it.isExpired) {
                val listener = listener
                if (listener != null && Logger.isLoggable(listener, Log.DEBUG)) {
                    Logger.log(listener, "$sourceName: Content in Wrapper is Expired", Log.DEBUG)
                }
                return true
            }
        }
        return false
    }

    override fun onDetachFromView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets
    ) {
        super.onDetachFromView(view, container, assets)
        // Acts only when rendering placed a NativeAdView as the first child; exceptions from the
        // wrapped content are swallowed, so the view restoration below still runs.
        val nativeView = view.getChildAt(0) as? NativeAdView ?: return
        try {
            getWrappedContent()?.onDetachFromView(nativeView, container, assets)
        } catch (ignored: Throwable) {
        }
        view.removeView(nativeView)
        (container.parent as? ViewGroup)?.removeView(container)
        view.addView(container)
    }

    override fun onRenderedInView(
        view: ViewGroup, container: ViewGroup,
        assets: NativeAssets,
        listener: AdCallback
    ) {
        val nativeAd = nativeAd
        if (nativeAd == null) {
            listener.onAdFailedToShow(this, AdError2.NO_AD)
            return
        }

        view.removeView(container)

        val nativeView = NativeAdView(view.context)
        nativeView.addView(container)
        view.addView(nativeView)

        assets as NativeAssetViews

        assets.headlineView?.let { nativeView.headlineView = it }
        assets.bodyView?.let { nativeView.bodyView = it }
        assets.callToActionView?.let { nativeView.callToActionView = it }
        assets.iconView?.let { nativeView.iconView = it }
        assets.advertiserView?.let { nativeView.advertiserView = it }
        assets.storeView?.let { nativeView.storeView = it }
        assets.priceView?.let { nativeView.priceView = it }
        assets.starRatingView?.let { nativeView.starRatingView = it }
        (assets.adChoicesView?.getChildAt(0) as? AdChoicesView)?.let {
            nativeView.adChoicesView = it
        }

        // The media slot is registered only when the layout has a media view and a view is already
        // cached; a MediaView takes the layout's scale type unless it is CENTER_INSIDE.
        assets.mediaView?.let { media ->
            cachedMediaView?.let {
                when (it) {
                    is MediaView -> {
                        nativeView.mediaView = it
                        if (media.imageScaleType != ImageView.ScaleType.CENTER_INSIDE) {
                            it.setImageScaleType(media.imageScaleType)
                        }
                    }
                    is ImageView -> {
                        nativeView.imageView = it
                    }
                }
            }
        }

        val wrapper = wrapper
        // The wrapper holds the listener only weakly, and the wrapped ad renders into the same
        // NativeAdView before the Google ad is bound.
        if (wrapper != null) {
            wrapper.setListenerRef(WeakReference(listener))
            getWrappedContent()?.onRenderedInView(nativeView, container, assets, listener)
        }
        nativeView.setNativeAd(nativeAd)
    }

    fun setWrapper(wrapper: MediationBridge?) {
        this.wrapper = wrapper

        // Values from a wrapped NativeAdBase overwrite those taken from the Google ad; a null
        // label falls back to "Ad".
        getWrappedContent()?.let {
            mediaContentHeightRequired = it.mediaContentHeightRequired
            mediaContentAspectRatio = it.mediaContentAspectRatio
            hasMediaContent = it.hasMediaContent
            mediaImage = it.mediaImage
            mediaImageUri = it.mediaImageUri
            reviewCount = it.reviewCount
            adLabel = it.adLabel ?: "Ad"
        }
    }

    private fun getWrappedContent() = wrapper?.ad as? NativeAdBase
}
