package com.velvovik.adapters.ysonetwork

import android.app.Application
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.enums.YNEnumInitializationStatus

/**
 * YSO Network's entry in the SDK: starts the YSO SDK with the "app_key" of its source settings,
 * and loads each format by its auction id. A load that comes while the SDK is not yet initialized
 * waits for it (YsoInitWaiter), then asks again.
 */
class YsoNetworkAdapter : SdkAdapter() {

    override fun initialize(app: Application) {
        YsoNetwork.initialize(app, config.getString("app_key"))
        val failed = YsoNetwork.initializationStatus() == YNEnumInitializationStatus.Failed
        onInitialized(if (failed) AdError2.INIT_FAILED else null)
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? {
        if (YsoNetwork.initializationStatus() != YNEnumInitializationStatus.Initialized) {
            YsoInitWaiter(request).run()
            return null
        }
        return when (request.format) {
            AdFormat.INTERSTITIAL -> YsoInterstitialAd(request as FullscreenRequest).also { YsoNetwork.interstitialLoad(it.auctionId, it) }
            AdFormat.REWARDED -> YsoRewardedAd(request as FullscreenRequest).also { YsoNetwork.rewardedLoad(it.auctionId, it) }
            else -> YsoBannerAd(request as AdContext).also { YsoNetwork.bannerLoad(it.auctionId, it) }
        }
    }
}
