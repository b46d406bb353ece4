/*
 * Wraps a bid-based IronSource banner as a mediation banner. The constructor picks a size from the
 * request and starts loading with the bid response. The loader callback then either hands this
 * object to the request as its mediation ad or fails the request. Once loaded, the view is
 * registered with this object so clicks and shows reach the listener as clicks and impressions,
 * and destroy detaches and releases it.
 */
package com.velvovik.adapters.ironsource.demand

import android.view.View
import com.velvovik.adapters.ironsource.toAdError
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.AdSize
import com.unity3d.ironsourceads.banner.BannerAdLoader
import com.unity3d.ironsourceads.banner.BannerAdLoaderListener
import com.unity3d.ironsourceads.banner.BannerAdRequest
import com.unity3d.ironsourceads.banner.BannerAdView
import com.unity3d.ironsourceads.banner.BannerAdViewListener

class IronSourceBannerDemand(
    request: AdContext,
    bidResponse: String
) : BidInfo(), BannerAd2, CreativeInfo, BannerAdLoaderListener, BannerAdViewListener {

    private var bannerAd: BannerAdView? = null
    /**
     * Held only until the load settles; both load callbacks null it, so the request is answered at
     * most once.
     */
    private var request: AdContext? = request

    init {
        // Size type 1 is the large banner, 2 the medium rectangle, anything else the standard banner
        val size = when ((request as BannerRequest2).sizeType) {
            1 -> AdSize.large()
            2 -> AdSize.mediumRectangle()
            else -> AdSize.banner()
        }

        val adLoadRequest = BannerAdRequest.Builder(
            ServiceLocator.contextService.getContext(),
            (request as ContentAdRequest).adUnitId,
            bidResponse, size
        ).build()

        // Loading starts as soon as the object is built, and this object receives the load result.
        BannerAdLoader.loadAd(adLoadRequest, this)
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        // Valid only after onBannerAdLoaded has stored the view and before destroy clears it;
        // otherwise the non-null assertion throws.
        return bannerAd!!
    }


    override fun destroy() {
        super.destroy()
        val banner = bannerAd
        if (banner != null) {
            // The field is cleared before the view is released, so later calls never see a
            // destroyed view.
            bannerAd = null
            banner.setListener(null)
            banner.destroy()
        }
    }

    override fun onBannerAdClicked(bannerAd: BannerAdView) {
        getListener()?.onAdClicked(this)
    }

    override fun onBannerAdShown(bannerAd: BannerAdView) {
        getListener()?.onAdImpression(this)
    }

    override fun onBannerAdLoadFailed(error: IronSourceError) {
        request?.apply {
            (this as ContentAdRequest).fail(error.toAdError())
        }
        request = null
    }

    override fun onBannerAdLoaded(bannerAdView: BannerAdView) {
        this.bannerAd = bannerAdView
        bannerAdView.setListener(this)
        // The creative id is set before the request is told, so it is already in place when the
        // mediation ad is handed over.
        this.setCreativeId(bannerAdView.adInfo.adId)
        request?.let { (it as BannerRequest2).setMediationAd(this) }
        request = null
    }
}
