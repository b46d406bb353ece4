/*
 * Adapts a Bigo native ad to the mediation native-ad model. The constructor copies text assets and
 * flags into the base fields, and the create methods supply the AdChoices and media views.
 * onRenderedInView tags the app's asset views and registers them, together with that same media
 * view, with Bigo. Interaction callbacks go to the inherited listener. destroy releases the Bigo
 * ad and clears the reference, after which the ad counts as expired.
 */
package com.velvovik.adapters.bigo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdBase
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.NativeAssets
import com.velvovik.sdk.nativead.NativeViewAssets
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdOptionsView
import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.NativeAd
import util.MathUtils

internal class BigoNativeAd(ad: NativeAd) : NativeAdBase(), AdInteractionListener {
    /**
     * Nullable so that destroy can drop it; null means destroyed.
     */
    private var nativeAd: NativeAd? = ad
    /**
     * Created lazily and reused, so the view passed to registration is the one placed in the
     * layout.
     */
    private var mediaView: MediaView? = null

    init {
        headline = ad.title
        body = ad.description
        callToAction = ad.callToAction
        // A non-empty warning replaces the advertiser. A null warning with advertiser "" gives
        // null, while warning "w" gives "w".
        advertiser = if (ad.warning.isNullOrEmpty()) ad.advertiser.ifEmpty { null } else ad.warning
        hasVideoContent = ad.creativeType == NativeAd.CreativeType.VIDEO
        // Only marks that an icon exists; the icon view itself is handed to Bigo at registration.
        if (ad.hasIcon()) icon = ColorDrawable(Color.TRANSPARENT)
        mediaContentHeightRequired = 0
        mediaContentAspectRatio = ad.mediaContentAspectRatio
        creativeId = ad.creativeId
    }

    override fun createAdChoicesContentView(context: Context): View {
        val adOptionsView = AdOptionsView(context)
        // Makes the view a 20 dp square, which is 55 px after rounding at density 2.75.
        val pxSize = MathUtils.roundToInt(context.resources.displayMetrics.density * 20)
        adOptionsView.layoutParams = FrameLayout.LayoutParams(
            pxSize,
            pxSize
        )
        return adOptionsView
    }

    override fun createMediaContentView(context: Context): View? {
        return mediaView ?: MediaView(context).also { mediaView = it }
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets,
        listener: AdCallback
    ) {
        // Rendering a destroyed ad throws.
        val nativeAd = nativeAd ?: throw UnsupportedOperationException()
        if (nativeAd.isExpired()) {
            listener.onAdExpired(this)
            return
        }
        val customViews = assets as NativeViewAssets
        // Tag values mark which asset each view shows
        customViews.headlineView?.setTag(2)
        customViews.bodyView?.setTag(6)
        customViews.callToActionView?.setTag(7)
        // Uses the same warning test as the constructor, so the tag matches the text chosen for
        // the advertiser.
        customViews.advertiserView?.apply {
            setTag(
                if (nativeAd.warning.isNullOrEmpty()) 3
                else 8
            )
        }

        // mediaView is null here if createMediaContentView was never called. The AdChoices lookup
        // expects the AdOptionsView to be the first child of its container; otherwise null is
        // passed.
        nativeAd.registerViewForInteraction(
            view,
            mediaView,
            customViews.iconView,
            customViews.adChoicesView?.getChildAt(0) as? AdOptionsView,
            customViews.clickableViews
        )
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdClosed() {

    }

    override fun onAdError(error: AdError) {
        listener?.onAdFailedToShow(this, error.toCasError())
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdOpened() {

    }

    override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        // Cleared so that later isExpired calls report true and a second destroy does nothing.
        nativeAd = null
    }

    override fun isExpired(): Boolean {
        return super.isExpired() || nativeAd == null || nativeAd!!.isExpired()
    }

}
