package com.velvovik.adapters.vungle

import android.app.Application
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import com.vungle.ads.InitializationListener
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import errors.AdError2

/**
 * Vungle (Liftoff) in the SDK: starts the Vungle SDK with the "app_id" of its source settings, loads each format
 * from the unit's placement id (and a won bid's markup) with this folder's loaders, and gives its bid token to
 * OpenRTB bids.
 */
class VungleAdapter : SdkAdapter() {
    override fun initialize(app: Application) {
        VungleAds.init(app, config.getString("app_id") ?: "", object : InitializationListener {
            override fun onSuccess() = onInitialized(null)

            override fun onError(error: VungleError) = onInitialized(AdError2(7, error.errorMessage))
        })
    }

    override fun createLoader(request: AdRequest2): CreativeInfo = when {
        request.format.isBanner -> VungleBannerAd()
        request.format == AdFormat.NATIVE -> VungleNativeAdLoader(request as NativeRequest)
        request.format == AdFormat.REWARDED -> VungleFullscreenAd(
            RewardedAd(ServiceLocator.contextService.appContext(), request.placementId), request as FullscreenRequest)
        else -> VungleFullscreenAd(request as FullscreenRequest)
    }

    override fun collectSignals(request: BidRequest) = VungleBidTokenCollector(request).startBidTokenRequest()
}
