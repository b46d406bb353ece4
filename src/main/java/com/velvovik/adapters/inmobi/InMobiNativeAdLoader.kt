/*
 * Creates and loads an InMobi native ad for a native request, and listens to its callbacks itself.
 * The loader keeps the request only until the first load result, then delivers an InMobiNativeAd
 * or fails the request. The delivered ad is kept as loadedAd, so later fullscreen, click and
 * impression callbacks can be forwarded to that ad's listener. Bid markup is loaded as bytes;
 * otherwise a plain load is made. Unlike the banner and interstitial adapters, there is no preload
 * path and no revenue precision is set.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener

internal class InMobiNativeAdLoader(
    request: NativeRequest,
    placementId: Long
) : NativeAdEventListener(), CreativeInfo {

    /**
     * This is nullable so that it can be cleared after the first result, after which later load
     * callbacks are ignored.
     */
    private var request: NativeRequest? = request
    private val inMobiNative: InMobiNative
    private var loadedAd: InMobiNativeAd? = null

    init {
        inMobiNative = InMobiNative(ServiceLocator.contextService.application, placementId, this)
        inMobiNative.setExtras(InMobiUtils.buildRequestParams(request))
        // Load from the bid markup when the request carries one
        val markup = (request as ContentAdRequest).adMarkup
        if (markup != null) {
            inMobiNative.load(markup.toByteArray())
        } else {
            inMobiNative.load()
        }
    }

    override fun onAdLoadSucceeded(inMobiNative: InMobiNative, metaInfo: AdMetaInfo) {
        // Clearing request first means a duplicate success cannot deliver a second ad.
        val request = request ?: return
        this.request = null

        val ad = InMobiNativeAd(inMobiNative)
        InMobiUtils.applyAdInfo(metaInfo, ad, request)

        loadedAd = ad
        (request as ContentAdRequest).onNativeAdLoaded(ad)
    }

    override fun onAdLoadFailed(inMobiNative: InMobiNative, adRequestStatus: InMobiAdRequestStatus) {
        // A failure that comes after a success, or a repeated failure, finds request null and is
        // ignored.
        request?.let { (it as ContentAdRequest).fail(InMobiUtils.toAdError(adRequestStatus)) }
        request = null
    }

    override fun onAdFullScreenDisplayed(inMobiNative: InMobiNative) {
        // Events arriving before a successful load are dropped because loadedAd is still null.
        loadedAd?.let { it.listener?.onAdShowed(it) }
    }

    override fun onAdFullScreenDismissed(inMobiNative: InMobiNative) {
        loadedAd?.let { it.listener?.onAdDismissed(it) }
    }

    override fun onAdClicked(inMobiNative: InMobiNative) {
        loadedAd?.let { it.listener?.onAdClicked(it) }
    }

    override fun onAdImpression(inMobiNative: InMobiNative) {
        loadedAd?.let { it.listener?.onAdImpression(it) }
    }

}
