// Stand-in for Google Mobile Ads' native ads (com.google.android.gms.ads.nativead, play-services-ads: an AAR not served
// here): a loaded ad holds the assets of the mediation mapper that filled it (none for Google's own fill); views are plain.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.mediation.NativeAdMapper

class NativeAd(val responseInfo: ResponseInfo, mapper: NativeAdMapper) {
    val headline = mapper.headline
    val body = mapper.body
    val callToAction = mapper.callToAction
    val starRating = mapper.starRating
    val advertiser = mapper.advertiser
    val store = mapper.store
    val price = mapper.price
    val icon = mapper.icon
    val images = mapper.images
    val mediaContent = if (mapper.hasVideoContent || mapper.mediaView != null)
        MediaContent(mapper.mediaContentAspectRatio, mapper.hasVideoContent, images.firstOrNull()?.drawable) else null

    /**
     * The listener is dropped in this stub, so no paid event ever reaches it, unlike Google Mobile
     * Ads, which reports the ad's revenue to it.
     */
    fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
    fun destroy() {}

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
        abstract val scale: Double
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdOptions private constructor(val adChoicesPlacement: Int, val videoOptions: VideoOptions?) {
    class Builder {
        private var placement = 1
        private var video: VideoOptions? = null
        fun setAdChoicesPlacement(value: Int) = apply { placement = value }
        fun setRequestMultipleImages(value: Boolean) = this
        fun setVideoOptions(value: VideoOptions) = apply { video = value }
        fun build() = NativeAdOptions(placement, video)
    }
}

class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null
    var storeView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var imageView: View? = null
    var adChoicesView: AdChoicesView? = null
    var mediaView: MediaView? = null

    /**
     * The ad is not bound to the view here, so clicks and impressions are never tracked, whereas
     * Google Mobile Ads registers the asset views for that.
     */
    fun setNativeAd(ad: NativeAd) {}
}

class AdChoicesView(context: Context) : FrameLayout(context)

class MediaView(context: Context) : FrameLayout(context) {
    fun setMediaContent(content: MediaContent?) {}
    fun setImageScaleType(type: ImageView.ScaleType?) {}
}
