/*
 * Pangle is started with the source's "app_id". createLoader returns a loader whose constructor
 * already starts the Pangle load. Device bids go through the same createLoader, and signals come
 * from a bidding-token callback built for each bid request.
 */
package com.velvovik.adapters.pangle

import android.app.Application
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * Pangle's entry in the SDK: starts the Pangle SDK, collects its bidding token and creates this
 * folder's loader (a PangleBidAd) for each format.
 */
class PangleAdapter : SdkAdapter(), RtbAdapter {

    /**
     * The version is read directly from the Pangle SDK.
     */
    override fun getSDKVersion(): String? = PAGSdk.getSDKVersion()

    override fun initialize(app: Application) {
        val pagConfig = PAGConfig.Builder().appId(config.getString("app_id")).build()
        PAGSdk.init(app, pagConfig, object : PAGSdk.PAGInitCallback {
            override fun success() = onInitialized(null)

            // Pangle's numeric code is dropped. Only its message is kept, under code 7.
            override fun fail(code: Int, message: String?) = onInitialized(AdError2(7, message))
        })
    }

    /**
     * Every format not listed, banners included, becomes a PangleBannerLoader, and that cast
     * throws if the request is not an AdContext.
     */
    override fun createLoader(request: AdRequest2): CreativeInfo = when (request.format) {
        AdFormat.INTERSTITIAL -> PangleInterstitialLoader(request)
        AdFormat.REWARDED -> PangleRewardedLoader(request)
        AdFormat.APP_OPEN -> PangleAppOpenLoader(request)
        AdFormat.NATIVE -> PangleNativeLoader(request)
        else -> PangleBannerLoader(request as AdContext)
    }

    override fun collectSignals(request: BidRequest) = PangleBiddingTokenCallback(request).requestBiddingToken()

    override fun isClientRtbDisabled() = false

    /**
     * A bid reuses createLoader, so the same format mapping and casts apply to bid requests.
     */
    override fun fetchAdBid(request: BidRequest) = createLoader(request)
}
