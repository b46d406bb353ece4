package com.velvovik.adapters.bigo

import android.app.Application
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

/**
 * Bigo's entry in the SDK: starts the Bigo SDK and creates this folder's loader for each format.
 * A loader starts its load in its constructor; a bid unit's load is the same loader (a bid).
 */
class BigoAdapter : SdkAdapter(), RtbAdapter {

    override fun getSDKVersion(): String? = BigoAdSdk.getSDKVersionName()

    override fun initialize(app: Application) {
        val adConfig = AdConfig.Builder().setAppId(config.getString("app_id")).build()
        BigoAdSdk.initialize(app, adConfig) { onInitialized(null) }
    }

    override fun createLoader(request: AdRequest2): CreativeInfo = when (request.format) {
        AdFormat.INTERSTITIAL -> BigoInterstitialLoader(request as FullscreenRequest)
        AdFormat.REWARDED -> BigoRewardLoader(request as FullscreenRequest)
        AdFormat.APP_OPEN -> BigoSplashLoader(request as FullscreenRequest)
        AdFormat.NATIVE -> BigoNativeLoader(request as NativeRequest)
        else -> BigoBannerLoader(request as AdContext)
    }

    override fun isClientRtbDisabled() = false

    override fun fetchAdBid(request: BidRequest) = createLoader(request)
}
