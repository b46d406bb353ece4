/*
 * Shows an Audience Network banner: the constructor sizes the request's layout params, builds an
 * AdView with them, and starts loading it with the request's bid response and this object as
 * listener. The load outcome goes once to the request kept in pendingRequest, either as the
 * mediation ad on success or as a mapped error on failure, and that field is then cleared. Clicks
 * and impressions are passed to listener.
 */
package com.velvovik.adapters.facebook

import android.view.View
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.AdContext
import com.velvovik.internal.content.banner.BannerRequest
import com.facebook.ads.Ad
import com.facebook.ads.AdListener
import com.facebook.ads.AdView

class FacebookBanner(
    request: AdContext,
    fbSize: com.facebook.ads.AdSize
) : BidInfo(), BannerAd, AdListener, CreativeInfo {

    private var pendingRequest: AdContext? = request
    private val adView: AdView

    init {
        // The request must be a BannerRequest here and a ContentAdRequest below; a request that is
        // not both throws ClassCastException.
        request as BannerRequest
        val layoutParams = request.adLayoutParams
        // The height must be known before the view is built.
        val bannerSize = request.size
        val contextService = ServiceLocator.contextService
        // Only the height comes from the size. All other layout values from adLayoutParams stay unchanged.
        layoutParams.height = bannerSize.heightPixels(contextService.getContext())

        request as ContentAdRequest
        adView = AdView(
            contextService.getContext(),
            request.unitId,
            fbSize
        )
        adView.layoutParams = layoutParams
        FacebookUtils.applyMediationHints(adView, request)
        adView.loadAd(
            adView.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(request.bidResponse)
                .build()
        )
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        // Returns the same AdView built in init on every call; the arguments are not used.
        return adView
    }

    override fun destroy() {
        super.destroy()
        adView.destroy()
    }

    override fun onAdLoaded(ad: Ad) {
        (pendingRequest as BannerRequest?)?.setMediationAd(this)
        // Cleared so only the first load result reaches the request.
        pendingRequest = null
    }

    override fun onAdClicked(ad: Ad) {
        listener?.onAdClicked(this)
    }

    override fun onLoggingImpression(ad: Ad) {
        listener?.onAdImpression(this)
    }

    override fun onError(ad: Ad, error: com.facebook.ads.AdError) {
        val loadError = FacebookUtils.toAdError(error)
        (pendingRequest as ContentAdRequest?)?.fail(loadError)
        pendingRequest = null
    }
}
