/*
 * Loads one LevelPlay banner for a mediation request and reports a single outcome back to that
 * request. Construction registers a core bridge for the unit, picks the LevelPlay size, builds the
 * view with an optional bid floor and starts the load at once, so results arrive through the
 * listener methods. The first load or failure callback consumes the stored request: a load
 * resolves the core ad through BridgeRegistry.applyCoreAd and attaches this object to the request,
 * while a failure discards the bridge and fails the request. Impressions are forwarded with the
 * last auction id and the resolved core ad.
 */
package com.velvovik.adapters.ironsource

import android.view.View
import com.velvovik.adapters.ironsource.core.BridgeRegistry
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

class IronSourceBannerAd(
    request: AdContext
) : BidInfo(), BannerAd2, CreativeInfo, LevelPlayBannerAdViewListener,
    LevelPlayImpressionDataListener {

    /**
     * Nulled by the first load or failure callback, so the request gets only one outcome and later
     * callbacks return early.
     */
    private var request: AdContext? = request
    /**
     * Core ad resolved on load; it is null when another network won and the core ad was not
     * applied as second place, and it is passed on with each impression.
     */
    private var coreAd: MediationAd? = null
    private var auctionId = ""
    private lateinit var bannerView: LevelPlayBannerAdView

    init {
        // A bridge is registered only when the unit label starts with "Core"; other requests leave
        // the registry unchanged.
        BridgeRegistry.registerBridge(request)

        val bannerRequest = request as BannerRequest2
        val configSize = bannerRequest.size
        val contentRequest = request as ContentAdRequest
        // Size type 1 is the large banner, 2 is the medium rectangle
        val unitSize = when (bannerRequest.sizeType) {
            1 -> LevelPlayAdSize.LARGE
            2 -> LevelPlayAdSize.MEDIUM_RECTANGLE
            else -> LevelPlayAdSize.BANNER
        }
        // Adaptive configs become a custom size with the configured width and height, using
        // unitSize as fallback, except for the medium rectangle; for example, an adaptive config
        // with sizeType 0 gives a custom size that falls back to BANNER.
        val adSize = if (
            (configSize.isAdaptive || configSize.isInlineAdaptive)
            && bannerRequest.sizeType != 2
        ) {
            LevelPlayAdSize(configSize.width, configSize.height, "CUSTOM", true, unitSize)
        } else {
            unitSize
        }

        val context = ServiceLocator.contextService.application()
        val config = LevelPlayBannerAdView.Config.Builder().apply {
            setAdSize(adSize)
            val costPerMille = contentRequest.costPerMille
            // A zero or negative price sets no floor.
            if (costPerMille > 0) setBidFloor(costPerMille)
        }.build()

        bannerView = LevelPlayBannerAdView(context, contentRequest.unitId, config)
        bannerView.setBannerListener(this)

        LevelPlay.addImpressionDataListener(this)

        bannerView.loadAd()
        bannerView.pauseAutoRefresh()
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        coreAd = null
        // The impression listener is registered on LevelPlay itself, so it has to be removed here
        // or this object keeps receiving impressions after destruction.
        LevelPlay.removeImpressionDataListener(this)
        bannerView.destroy()
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        listener?.onAdClicked(this)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        listener?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        val request = request ?: return
        this.request = null
        val contentRequest = request as ContentAdRequest
        // Removing the bridge releases its core ad before the request is failed.
        BridgeRegistry.discardBridge(contentRequest.unitId)
        contentRequest.fail(error.toAdError())
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // The auction id is stored before the request check, so later load callbacks still update
        // it.
        auctionId = adInfo.auctionId
        val request = request ?: return
        this.request = null
        // Removes the unit's bridge and returns either its core ad or null when the core network
        // lost.
        coreAd = BridgeRegistry.applyCoreAd(this, request, adInfo)
        (request as BannerRequest2).mediationAd = this
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // Impression callback is reported via LevelPlayImpressionDataListener.
    }

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        notifyImpression(impressionData, auctionId, coreAd)
    }
}
