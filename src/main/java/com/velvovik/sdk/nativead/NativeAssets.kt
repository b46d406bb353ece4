package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/** The asset views of a native ad template, as the ad renders into them. */
interface NativeAssets {
    val headlineView: View?
    val bodyView: View?
    val callToActionView: View?
    val advertiserView: View?
    val iconView: View?
    val storeView: View?
    val priceView: View?
    val starRatingView: View?
    val adChoicesView: ViewGroup?
    val mediaView: NativeMediaView?
    val clickableViews: MutableList<View>
}

/** The view that holds a native ad's media content. */
open class NativeMediaView(context: Context) : FrameLayout(context) {
    var imageScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
}

/** A loaded native ad ready to be bound into a NativeAdView. */
interface NativeAdSource
