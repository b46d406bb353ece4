/*
 * Presents a loaded Vungle NativeAd through NativeAdBase. init copies its text, rating, icon URL
 * and media settings, and the SDK callbacks then forward clicks, impressions and play failures to
 * the current listener. The media and AdChoices views are created lazily and cached, so the same
 * views are reused on every render. The first onRenderedInView registers them with the SDK, and
 * later renders go through overrideClickHandling, with clicks reaching onClick and triggering the
 * ad's call to action. destroy drops the cached views and posts unregistering to AdExecutor.
 */
package com.velvovik.adapters.vungle

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdBase
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.base.AdExecutor
import com.velvovik.sdk.nativead.ClickableNativeAssets
import com.velvovik.sdk.nativead.NativeAssets
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ui.view.MediaView
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
internal class VungleNativeAd(
    private val nativeAd: NativeAd,
) : NativeAdBase(), BaseAdListener {

    private var mediaView: MediaView? = null
    private var adChoicesView: FrameLayout? = null
    /**
     * Stays false until the first render has registered the views with the SDK.
     */
    private var clickHandlingOverridden = false

    init {
        headline = nativeAd.adTitle.ifEmpty { null }
        body = nativeAd.adBodyText.ifEmpty { null }
        if (nativeAd.hasCallToAction()) {
            // The text is read only when the SDK reports a call to action; otherwise callToAction
            // keeps its starting value.
            callToAction = nativeAd.adCallToActionText.ifEmpty { null }
        }
        starRating = nativeAd.adStarRating
        advertiser = nativeAd.adSponsoredText.ifEmpty { null }
        // An empty app icon string leaves iconUri null; any other value is parsed as a Uri.
        iconUri = nativeAd.appIcon.ifEmpty { null }?.let(Uri::parse)

        mediaContentAspectRatio = nativeAd.mediaAspectRatio
        // Media is flagged present for every ad, with the SDK's aspect ratio and a required height
        // of 0.
        hasMediaContent = true
        hasVideoContent = nativeAd.hasVideoContent()
        mediaContentHeightRequired = 0
    }

    override fun destroy() {
        super.destroy()
        icon = null
        mediaImage = null
        mediaView = null
        adChoicesView = null
        // Unregistering is posted to AdExecutor instead of running inline.
        AdExecutor.execute(::unregisterView)
    }

    override fun createMediaContentView(context: Context): MediaView {
        return mediaView ?: run {
            MediaView(context).apply {
                // The view gets the same ratio that init stored in mediaContentAspectRatio.
                mediaContentAspectRatio = nativeAd.mediaAspectRatio
                mediaView = this
            }
        }
    }

    override fun createAdChoicesContentView(context: Context): FrameLayout {
        return adChoicesView ?: run {
            FrameLayout(context).apply {
                // 20dp square container for the AdChoices icon
                val dp = (context.resources.displayMetrics.density * 20f).roundToInt()
                layoutParams = ViewGroup.LayoutParams(dp, dp)
                adChoicesView = this
            }
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {

    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // Load failures that arrive after this wrapper exists are reported as failures to show.
        onAdFailedToPlay(baseAd, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        listener?.onAdFailedToShow(this, adError.toAdError())
    }

    override fun onAdImpression(baseAd: BaseAd) {
        listener?.onAdImpression(this)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {

    }

    override fun onAdLoaded(baseAd: BaseAd) {

    }

    override fun onAdStart(baseAd: BaseAd) {

    }

    override fun onClick(v: View?) {
        // Clicks on views handled through overrideClickHandling trigger the SDK call to action
        // directly.
        nativeAd.performCTA()
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets,
        listener: AdCallback
    ) {
        val ctx = view.context
        val mediaView = createMediaContentView(ctx)
        val clickableAssets = assets as ClickableNativeAssets
        val views = clickableAssets.clickableViews
        // The media view is added in place to the caller's clickable list.
        views.add(mediaView)
        // The SDK registers views only once; later renders handle clicks themselves
        if (clickHandlingOverridden) {
            overrideClickHandling(views)
        } else {
            // Registration passes the AdChoices container, the media view, the icon view and all
            // clickable views.
            nativeAd.registerViewForInteraction(
                createAdChoicesContentView(view.context),
                mediaView, clickableAssets.iconView, views
            )
            clickHandlingOverridden = true
        }
    }

    private fun unregisterView() {
        nativeAd.unregisterView()
    }

    companion object {
        /** Unregisters the ad's views (the destroy's task). */
        @JvmStatic
        fun unregisterViews(ad: VungleNativeAd) = ad.unregisterView()
    }
}
