package com.velvovik.adapters.inmobi

import android.app.Application
import com.inmobi.sdk.InMobiSdk
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2
import org.json.JSONObject

/**
 * InMobi in the SDK: starts the InMobi SDK with the "account_id" of its source settings and loads each format from
 * the unit's numeric placement id with this folder's loaders; it bids on the device by preloading the ad.
 */
class InMobiAdapter : SdkAdapter(), RtbAdapter {
    override fun initialize(app: Application) {
        // InMobi shows its ads in a WebView: without one it is not started.
        if (!InMobiUtils.isWebViewAvailable(app)) return onInitialized(AdError2(7, "WebView not available"))
        InMobiSdk.init(app, config.getString("account_id"), JSONObject()) { error ->
            onInitialized(error?.let { AdError2(7, it.message) })
        }
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? {
        val placementId = request.placementId.toLongOrNull()
        if (placementId == null) {
            request.fail(AdError2(10, "Invalid placement id"))
            return null
        }
        return when {
            request.format == AdFormat.NATIVE -> InMobiNativeAdLoader(request as NativeRequest, placementId)
            request.format.isBanner -> InMobiBannerAdapter(request as AdContext, placementId)
            else -> InMobiInterstitialAdapter(request as FullscreenRequest, placementId)
        }
    }

    override fun isClientRtbDisabled() = false

    override fun fetchAdBid(request: BidRequest) = createLoader(request)
}
