/*
 * Loads an Audience Network native ad and exposes its assets through MediationNativeAd. The
 * constructor starts the load with the bid response and full media caching. onAdLoaded copies
 * headline, body, images and other fields into the base class before handing this object to the
 * request, while onError hands the request a mapped error. Either path clears pendingRequest, so
 * the request hears only once. When the ad is rendered its views are registered for interaction,
 * and detaching unregisters them.
 */
package com.velvovik.adapters.facebook

import errors.AdError2
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.sdk.nativead.NativeAssets
import com.facebook.ads.Ad
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.velvovik.internal.services.ServiceLocator

class FacebookNative(
    request: NativeRequest
) : MediationNativeAd(),
    NativeAdListener, CreativeInfo {

    private var pendingRequest: NativeRequest? = request
    private val nativeAd: NativeAd
    private var mediaView: MediaView? = null

    init {
        request as ContentAdRequest
        nativeAd = NativeAd(ServiceLocator.contextService.getContext(), request.unitId)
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

    /**
     * Copies each asset into the base class; cover and icon URLs become Uri values only when
     * present, otherwise null is passed.
     */
    private fun bindNativeAdData() {
        setHeadline(nativeAd.adHeadline)
        setAdvertiser(nativeAd.advertiserName)
        setBody(nativeAd.adUntrimmedBodyText)
        setCallToAction(nativeAd.adCallToAction)
        setMediaImageUri(nativeAd.adCoverImage?.url?.let { Uri.parse(it) })
        setIcon(nativeAd.preloadedIconViewDrawable)
        setIconUri(nativeAd.adIcon?.url?.let { Uri.parse(it) })
        this.mediaContentAspectRatio = nativeAd.aspectRatio
        // Only the VIDEO creative type counts as video content.
        hasVideoContent = nativeAd.adCreativeType == NativeAd.AdCreativeType.VIDEO
    }

    override fun isExpired(): Boolean {
        // An ad invalidated by the network counts as expired even if the base class would still
        // accept it.
        return super.isExpired() || nativeAd.isAdInvalidated
    }

    override fun onRenderedInView(
        view: ViewGroup, container: ViewGroup,
        assets: NativeAssets, listener: AdCallback
    ) {
        val clickableViews = assets.clickableViews
        // With no clickable views the view is never registered for interaction.
        if (clickableViews.isEmpty()) return

        val context = view.context
        val mediaContent = createMediaContentView(context)
        // The media view is added to the clickable views so it is registered along with them.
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
        assets: NativeAssets
    ) {
        super.onDetachFromView(view, container, assets)
        nativeAd.unregisterView()
    }

    override fun destroy() {
        super.destroy()
        nativeAd.destroy()
    }

    override fun onAdLoaded(ad: Ad?) {
        // pendingRequest is cleared first, so a repeated load callback does nothing and the
        // invalidated case below fails the request once.
        val request = pendingRequest ?: return
        pendingRequest = null
        if (nativeAd.isAdInvalidated) {
            (request as ContentAdRequest)
                .fail(AdError2.NOT_READY)
            return
        }

        // Assets are bound before onNativeAdLoaded, so they are in place when the request receives this ad.
        bindNativeAdData()
        (request as ContentAdRequest)
            .onNativeAdLoaded(this)
    }

    /**
     * Creates the MediaView on the first call and returns that same instance afterwards, even for
     * a different context.
     */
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
        (pendingRequest as ContentAdRequest?)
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
