package com.velvovik.adapters.facebook

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.nativead.c_2
import com.velvovik.mediation.api.a_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.s_2
import com.velvovik.mediation.d_2
import com.velvovik.sdk.nativead.b_2
import com.facebook.ads.Ad
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.velvovik.internal.services.j

class FacebookNative(
    request: s_2
) : d_2(),
    NativeAdListener, f_2 {

    /**
     * Cleared on the first load result, so any later load callback is ignored.
     */
    private var pendingRequest: s_2? = request
    private val nativeAd: NativeAd
    /**
     * Kept so that the view passed to registerViewForInteraction is the same one
     * createMediaContentView returns.
     */
    private var mediaView: MediaView? = null

    init {
        request as c_2
        nativeAd = NativeAd(j.e.I(), request.unitId)
        FacebookUtils.applyMediationHints(nativeAd, request)
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(request.bidResponse)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withPreloadedIconView(-1, -1)
                .build()
        )
    }

    private fun bindNativeAdData() {
        setHeadline(nativeAd.adHeadline)
        setAdvertiser(nativeAd.advertiserName)
        setBody(nativeAd.adUntrimmedBodyText)
        setCallToAction(nativeAd.adCallToAction)
        // A missing cover or icon URL gives a null Uri instead of a parse.
        setMediaImageUri(nativeAd.adCoverImage?.url?.let { Uri.parse(it) })
        setIcon(nativeAd.preloadedIconViewDrawable)
        setIconUri(nativeAd.adIcon?.url?.let { Uri.parse(it) })
        this.mediaContentAspectRatio = nativeAd.aspectRatio
        hasVideoContent = nativeAd.adCreativeType == NativeAd.AdCreativeType.VIDEO
    }

    override fun isExpired(): Boolean {
        // Also expired once the SDK invalidates the ad, whatever the base check says.
        return super.isExpired() || nativeAd.isAdInvalidated
    }

    override fun onRenderedInView(
        view: ViewGroup, container: ViewGroup,
        assets: b_2, listener: a_2
    ) {
        assets as com.velvovik.sdk.nativead.a_2
        val clickableViews = assets.clickableViews
        // With no clickable views, neither the media view is added nor anything registered with
        // the SDK.
        if (clickableViews.isEmpty()) return

        val context = view.context
        val mediaContent = createMediaContentView(context)
        // Adds the media view to the assets' own list, so it becomes clickable too.
        clickableViews.add(mediaContent)
        nativeAd.registerViewForInteraction(
            view,
            mediaContent,
            assets.iconView,
            clickableViews
        )
    }

    override fun onDetachFromView(
        view: ViewGroup, container: ViewGroup,
        assets: b_2
    ) {
        super.onDetachFromView(view, container, assets)
        // Undoes the registration made in onRenderedInView.
        nativeAd.unregisterView()
    }

    override fun destroy() {
        super.destroy()
        nativeAd.destroy()
    }

    override fun onAdLoaded(ad: Ad?) {
        val request = pendingRequest ?: return
        pendingRequest = null
        // An ad that is already invalidated when loading finishes counts as a load failure, not a
        // success.
        if (nativeAd.isAdInvalidated) {
            (request as c_2)
                .fail(I2.a_2.i)
            return
        }

        // Assets are bound before F, so they are in place when the request receives this ad.
        bindNativeAdData()
        (request as c_2)
            .onNativeAdLoaded(this)
    }

    override fun createMediaContentView(context: Context) =
        mediaView ?: MediaView(context)
            .also { mediaView = it }

    override fun createAdChoicesContentView(context: Context): View {
        return AdOptionsView(context, nativeAd, null).apply {
            setIconSizeDp(15)
            setSingleIcon(true)
        }
    }

    override fun onError(ad: Ad?, error: com.facebook.ads.AdError) {
        val loadError = FacebookUtils.toAdError(error)
        (pendingRequest as c_2?)
            ?.fail(loadError)
        pendingRequest = null
    }

    override fun onAdClicked(ad: Ad?) {
        listener?.onAdClicked(this)
    }

    override fun onLoggingImpression(ad: Ad?) {
        listener?.onAdImpression(this)
    }

    override fun onMediaDownloaded(ad: Ad?) {
        // Unused
    }
}
