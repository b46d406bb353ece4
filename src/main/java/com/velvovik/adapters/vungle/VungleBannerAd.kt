/*
 * Loads a Vungle banner as a mediation BannerAd2 and reports the result to the request that
 * started it. loadAdUI picks an SDK size and layout params from the BannerRequest2, builds a
 * VungleBannerView with this object as its listener, and starts loading from the bid markup.
 * pendingRequest holds the request until onAdLoaded or onAdFailedToLoad answers it once and clears
 * it. createView returns the stored view, so it must follow loadAdUI. destroy detaches the
 * listener and finishes the view on AdExecutor.
 */
package com.velvovik.adapters.vungle

import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.UIAdLoader
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.sdk.base.AdExecutor
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError

internal class VungleBannerAd : BidInfo(), BannerAdListener,
        BannerAd2, UIAdLoader, CreativeInfo {

    /**
     * Set at the end of loadAdUI and cleared by destroy; createView reads it.
     */
    private var bannerView: VungleBannerView? = null
    /**
     * Non-null only while a load is outstanding; each load callback clears it, so the request is
     * answered at most once.
     */
    private var pendingRequest: AdContext? = null

    override fun createView(request: AdContext, listener: AdCallback): View {
        return bannerView!!
    }

    override fun destroy() {
        super.destroy()
        // Returns early when no view exists, so a second destroy does nothing.
        val view = bannerView ?: return
        bannerView = null
        // The listener is cleared before finishAd is queued, so later SDK callbacks do not reach
        // this object.
        view.adListener = null
        AdExecutor.execute(view::finishAd)
    }

    override fun loadAdUI(request: AdRequest2) {
        // The request must be both an AdContext and a BannerRequest2, or one of the casts throws.
        pendingRequest = request as AdContext
        val bannerRequest = pendingRequest as BannerRequest2
        var sdkSize: VungleAdSize
        val sizeParams: ViewGroup.LayoutParams
        val bannerSize = bannerRequest.size
        // Adaptive sizes are only supported by inline placements
        if ((bannerSize.isAdaptive || bannerSize.isInlineAdaptive)
            && VungleAds.isInline(request.placementId)
        ) {
            // The adaptive path passes the requested width and height straight to the SDK and uses
            // flexible layout params.
            sdkSize = VungleAdSize.getAdSizeWithWidthAndHeight(bannerSize.width, bannerSize.height)
            sizeParams = bannerRequest.flexLayoutParams
        } else {
            // sizeType 1 maps to leaderboard and 2 to MREC. Any other value, including an adaptive
            // size on a non-inline placement, falls back to BANNER.
            sdkSize = when (bannerRequest.sizeType) {
                1 -> VungleAdSize.BANNER_LEADERBOARD
                2 -> VungleAdSize.MREC
                else -> VungleAdSize.BANNER
            }
            sizeParams = bannerRequest.adLayoutParams
        }

        // The view is built on the application context, not an activity.
        val view = VungleBannerView(
            ServiceLocator.contextService.appContext(),
            request.placementId,
            sdkSize
        )
        view.adListener = this
        view.layoutParams = sizeParams
        view.load(request.adMarkup)

        bannerView = view
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {

    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // The error is converted by toAdError, and clearing the request afterwards means repeated
        // failures are ignored.
        pendingRequest?.fail(adError.toAdError())
        pendingRequest = null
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
        // creativeId is recorded before setMediationAd, so it is already set when the request
        // receives this ad.
        creativeId = baseAd.creativeId
        pendingRequest?.let {
            (it as BannerRequest2).setMediationAd(this)
        }
        pendingRequest = null
    }

    override fun onAdStart(baseAd: BaseAd) {

    }
}
