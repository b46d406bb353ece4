package com.velvovik.sdk.nativead

import ads.AdSize
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.internal.content.nativead.NativeAdViewHolder

/**
 * The app's native ad template: the app sets the asset views, then binds a loaded native ad with
 * setNativeAd. The impression is tracked once the view is on screen.
 */
open class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), NativeAssets {

    override var headlineView: View? = null
    override var bodyView: View? = null
    override var callToActionView: View? = null
    override var advertiserView: View? = null
    override var iconView: View? = null
    override var storeView: View? = null
    override var priceView: View? = null
    override var starRatingView: View? = null
    override var adChoicesView: ViewGroup? = null
    override var mediaView: NativeMediaView? = null

    /** The asset views set, in a fresh list each time. */
    override val clickableViews: MutableList<View>
        get() = listOfNotNull(headlineView, bodyView, callToActionView, advertiserView, iconView,
            storeView, priceView, mediaView).toMutableList()

    internal val renderer = NativeAdViewHolder(context)

    fun setAdTemplateSize(size: AdSize?) {
        renderer.adSize = size
    }

    /** Binds a loaded native ad (null clears the view). */
    fun setNativeAd(source: NativeAdSource?) {
        renderer.reset(source, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        renderer.trackView(this)
    }
}
