package com.velvovik.adapters.applovin

import android.app.Application
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.core.AppLovinAdapterUtils
import com.velvovik.adapters.applovin.demand.AppLovinBannerAdapter as DemandBannerAdapter
import com.velvovik.adapters.applovin.demand.AppLovinInterstitialAdapter
import com.velvovik.adapters.applovin.demand.AppLovinRewardedAdapter
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat

/**
 * The AppLovin network's entry in the SDK. A won bid (its ad token), or any load when the network's settings give
 * network_mode 1 (zone ids), goes through the AppLovin SDK's ad service; every other load, and every native load, goes
 * through an AppLovin MAX ad unit.
 */
class AppLovinAdapter : SdkAdapter() {

    override fun initialize(app: Application) {
        AppLovinAdapterUtils.sdk = AppLovinSdk.getInstance(app)
        AppLovinAdapterUtils.debugMode = ServiceLocator.isDebugMode()
        onInitialized(null)
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? {
        val format = request.format
        if (format == AdFormat.NATIVE) return AppLovinNativeAdLoader(request as NativeRequest).also { it.loadAd(request) }
        if (request.bidResponse != null || config.networkMode == 1) return when {
            format.isBanner -> DemandBannerAdapter()
            format == AdFormat.REWARDED -> AppLovinRewardedAdapter()
            else -> AppLovinInterstitialAdapter()
        }
        return when {
            format.isBanner -> AppLovinBannerAdapter()
            format == AdFormat.REWARDED -> AppLovinRewardedAd()
            else -> AppLovinFullscreenAdapter(if (format == AdFormat.APP_OPEN) MaxAdFormat.APP_OPEN else MaxAdFormat.INTERSTITIAL)
        }
    }
}
