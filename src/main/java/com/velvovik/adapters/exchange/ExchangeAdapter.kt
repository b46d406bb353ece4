package com.velvovik.adapters.exchange

import com.velvovik.adapters.exchange.bridge.ExchangeBannerAd
import com.velvovik.adapters.exchange.bridge.ExchangeInterstitialAd
import com.velvovik.adapters.exchange.bridge.ExchangeNativeLoader
import com.velvovik.adapters.exchange.nativead.NativeAdResponse
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeBid
import com.velvovik.internal.content.BaseRequest
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2
import org.json.JSONObject

/**
 * The SDK's own exchange: it loads the markup of a bid won through its OpenRTB entry (size in "cas_exchange_w"/"_h"):
 * banners and full-screen ads render it here, native markup is an OpenRTB native response (its video played from VAST).
 */
class ExchangeAdapter : SdkAdapter() {
    override fun createLoader(request: AdRequest2): CreativeInfo? {
        val markup = request.bidResponse
        if (markup.isNullOrEmpty()) {
            request.fail(AdError2(10, "The exchange loads won bids only"))
            return null
        }
        val params = request as BaseRequest
        val bid = ExchangeBid(markup, params.getInt(0, "cas_exchange_w"), params.getInt(0, "cas_exchange_h"))
        return when (request.format) {
            AdFormat.NATIVE -> ExchangeNativeLoader(request as NativeRequest, NativeAdResponse(JSONObject(markup)))
            AdFormat.INTERSTITIAL, AdFormat.REWARDED, AdFormat.APP_OPEN -> ExchangeInterstitialAd(request as FullscreenRequest, bid)
            else -> ExchangeBannerAd(request as AdContext, bid)
        }
    }
}
