package com.velvovik.adapters.ogury

import android.app.Application
import com.ogury.ad.OguryBidTokenProvider
import com.ogury.ad.common.OguryMediation
import com.ogury.sdk.Ogury
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * Ogury's entry in the SDK: starts the Ogury SDK with the "asset_key" of its source settings,
 * gives Ogury's bid token to bids and creates this folder's adapter for each format.
 */
class OguryAdapter : SdkAdapter() {
    private val mediation = OguryMediation("CAS", AdNetwork.SDK_VERSION)

    override fun initialize(app: Application) {
        Ogury.start(app, config.getString("asset_key")) { onInitialized(it?.let { e -> AdError2(7, e.message) }) }
    }

    override fun createLoader(request: AdRequest2): CreativeInfo = when (request.format) {
        AdFormat.INTERSTITIAL -> OguryInterstitialAdapter(request as FullscreenRequest, mediation)
        AdFormat.REWARDED -> OguryRewardedAdapter(request as FullscreenRequest, mediation)
        else -> OguryBannerAdapter(request as AdContext, mediation)
    }

    override fun collectSignals(request: BidRequest) =
        OguryBidTokenProvider.getBidToken(ServiceLocator.context, OguryBidTokenCallback(request))
}
