/*
 * Wraps one loaded AppLovin MAX native ad so the mediation layer can show it. The constructor
 * copies the MAX assets into the inherited fields, and takes extra fields from a MaxCasNativeAd
 * when the ad is one. Rendering takes the publisher's container out of the host view and binds its
 * asset views by id into an AppLovinNativeAdView. It then asks the owning loader's adLoader to
 * render. onDetachFromView undoes this by putting the container back. maxAd is the shared state:
 * destroy clears it, after which isExpired reports true and onRenderedInView fails with NOT_READY.
 */
package com.velvovik.adapters.applovin

import android.util.Log
import errors.AdError
import logging.Logger
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.velvovik.adapters.applovin.core.NativeBridge
import com.velvovik.adapters.applovin.core.MaxCasNativeAd
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.NativeAdAssets
import com.velvovik.sdk.nativead.NativeAssets
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AppLovinNativeAd internal constructor(ad: MaxNativeAd, info: MaxAd, private val loader: AppLovinNativeAdLoader) : MediationNativeAd() {

    /**
     * Nullable so destroy can release it exactly once. The loader's findWrapper matches callbacks
     * to this wrapper by identity with this value, and drops the wrapper once it is null.
     */
    private var maxAd: MaxAd? = info

    fun getMaxAd(): MaxAd? = maxAd

    init {
        headline = ad.title
        body = ad.body
        advertiser = ad.advertiser
        callToAction = ad.callToAction
        starRating = ad.starRating

        adLabel = "Ad"
        // The defaults that follow assume no media content height and infer video only from a MAX
        // media view. The MaxCasNativeAd branch below may override both.
        mediaContentAspectRatio = ad.getMediaContentAspectRatio()

        mediaContentHeightRequired = 0
        hasVideoContent = ad.getMediaView() != null
        hasMediaContent = hasVideoContent

        ad.getIcon()?.let {
            icon = it.getDrawable()
            iconUri = it.getUri()
        }

        // A main image counts as media content even when there is no media view, so
        // hasMediaContent can be true while hasVideoContent is false.
        ad.getMainImage()?.let {
            mediaImage = it.getDrawable()
            mediaImageUri = it.getUri()
            hasMediaContent = true
        }

        // Wrapped content replaces the video flag and height, but hasMediaContent keeps the value
        // computed above, so an image or media view still counts.
        if (ad is MaxCasNativeAd) {
            val content = ad.casNative
            hasVideoContent = content.hasVideoContent
            mediaContentHeightRequired = content.mediaContentHeightRequired

            reviewCount = content.reviewCount
            adLabel = content.adLabel
            price = content.price
            store = content.store
        }
    }

    /**
     * Returns null when there is no options view. The options view is detached first because an
     * Android view can have only one parent. It is then wrapped in a square frame of 15 dp, for
     * example 41 px at density 2.75, since 41.25 rounds to 41.
     */
    override fun createAdChoicesContentView(context: Context): View? {
        var view = maxAd?.nativeAd?.optionsView?.apply {
            try {
                (parent as? ViewGroup)?.removeView(this)
            } catch (e: Throwable) {
                // A failed detach from the previous parent is ignored
            }
        } ?: return null
        view = FrameLayout(context).apply {
            addView(view)
            val size = (15 * context.resources.displayMetrics.density).roundToInt()
            layoutParams = FrameLayout.LayoutParams(size, size)
        }
        return view
    }

    override fun createMediaContentView(context: Context): View? {
        // Prefers the MAX media view and falls back to the base implementation when the ad or its
        // media view is gone, for example after destroy.
        return maxAd?.nativeAd?.mediaView ?: super.createMediaContentView(context)
    }

    /**
     * Reports expiry in four cases: the base check says so, the MAX info or native ad is missing
     * (logged at debug level with which one), MAX marks the ad expired, or the wrapped content has
     * expired.
     */
    override fun isExpired(): Boolean {
        if (super.isExpired()) {
            return true
        }
        val nativeAd = maxAd?.nativeAd
        if (nativeAd == null) {
            listener?.let {
                val message = if (maxAd == null) {
                    "AL Ad Info not found"
                } else "AL Native Ad not found"
                if (Logger.isLoggable(it, Log.DEBUG)) {
                    Logger.log(it, "$sourceName: $message", Log.DEBUG)
                }
            }
            return true
        }
        if (nativeAd.isExpired) {
            return true
        }
        if (nativeAd is MaxCasNativeAd && nativeAd.casNative.isExpired()) {
            listener?.let {
                if (Logger.isLoggable(it, Log.DEBUG)) {
                    Logger.log(it, "$sourceName: Content in Wrapper is Expired", Log.DEBUG)
                }
            }
            return true
        }
        return false
    }

    override fun onRenderedInView(view: ViewGroup, container: ViewGroup, assets: NativeAssets, listener: AdCallback) {
        val ad = maxAd
        val nativeAd = ad?.nativeAd
        // A destroyed wrapper has no maxAd, so showing it after destroy reports NOT_READY instead
        // of rendering.
        if (ad == null || nativeAd == null) {
            listener.onAdFailedToShow(this, AdError.NOT_READY)
            return
        }
        // The container leaves the host view here. onDetachFromView puts it back only if the
        // AppLovinNativeAdView added below is the host's first child.
        view.removeView(container)

        // Throws ClassCastException for any other NativeAssets type. Views that are missing bind
        // as View.NO_ID through ensureViewId.
        val adAssets = assets as NativeAdAssets
        val binder = MaxNativeAdViewBinder.Builder(container).run {
            setTitleTextViewId(adAssets.headlineView.ensureViewId())
            setBodyTextViewId(adAssets.bodyView.ensureViewId())
            setCallToActionButtonId(adAssets.callToActionView.ensureViewId())
            setAdvertiserTextViewId(adAssets.advertiserView.ensureViewId())
            setIconImageViewId(adAssets.iconView.ensureViewId())
            setMediaContentViewGroupId(adAssets.mediaView.ensureViewId())
            setOptionsContentViewGroupId(adAssets.adChoicesView?.getChildAt(0).ensureViewId())
            build()
        }

        val maxNativeAdView = AppLovinNativeAdView(binder, view.context)
        view.addView(maxNativeAdView)

        // The wrapped content is told about the render before MAX renders. Its bridge gets only a
        // weak reference to the callback, so it does not keep the caller alive.
        if (nativeAd is MaxCasNativeAd) {
            (nativeAd.casNative.listener as? NativeBridge)
                ?.setListenerRef(WeakReference(listener))

            nativeAd.casNative.onRenderedInView(maxNativeAdView, container, assets, listener)
        }
        // A failed MAX render is thrown as an exception rather than reported through
        // listener.onAdFailedToShow.
        val isRenderedSuccess = loader.adLoader.render(maxNativeAdView, ad)
        if (!isRenderedSuccess) {
            throw Exception("Internal AppLovinSdk native ad render exception")
        }
    }

    override fun destroy() {
        super.destroy()
        // Clearing maxAd before destroying the MAX ad makes repeated destroy calls no-ops.
        maxAd?.let {
            maxAd = null
            loader.adLoader.destroy(it)
        }
    }

    /**
     * Gives views without an id a generated one so the binder can look them up inside the
     * container; a null view maps to View.NO_ID.
     */
    private fun View?.ensureViewId(): Int {
        if (this == null) {
            return View.NO_ID
        }
        if (id == View.NO_ID) {
            id = View.generateViewId()
        }
        return id
    }

    override fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAssets) {
        super.onDetachFromView(view, container, assets)

        // Returns early unless a previous render left an AppLovinNativeAdView as the host's first
        // child.
        val nativeAdView = view.getChildAt(0) as? AppLovinNativeAdView ?: return

        try {
            (maxAd?.nativeAd as? MaxCasNativeAd)?.casNative?.onDetachFromView(nativeAdView, container, assets)
        } catch (e: Throwable) {
            // Failures of the wrapped ad must not block restoring the container
        }

        // The container is removed from any other parent before being re-added, since addView
        // fails for a view that still has a parent.
        view.removeView(nativeAdView)

        (container.parent as? ViewGroup)?.removeView(container)
        view.addView(container)
    }
}
