/*
 * The Mintegral SDK is started with the two credentials from the source settings, and its listener
 * reports the result to onInitialized. createLoader maps each format to a loader. A device bid
 * builds Mintegral's bid parameters from the placement id, the unit id and a floor, then hands
 * them to a MintegralBidAd.
 */
package com.velvovik.adapters.mintegral

import android.app.Application
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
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

/**
 * Mintegral in the SDK: starts the Mintegral SDK with the app id and key of its source settings,
 * loads each format with this folder's loaders, and bids on the device at its "bid_floor".
 */
class MintegralAdapter : SdkAdapter(), RtbAdapter {
    override fun initialize(app: Application) {
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        // "app_id" and "app_key" are passed exactly as read, including when they are null.
        val configuration = sdk.getMBConfigurationMap(config.getString("app_id"), config.getString("app_key"))
        sdk.init(configuration, app, object : SDKInitStatusListener {
            override fun onInitSuccess() = onInitialized(null)

            override fun onInitFail(message: String?) = onInitialized(AdError2(7, message))
        })
    }

    /**
     * Any format other than the four listed becomes a MintegralBannerAd. Each cast throws if the
     * request is not of the matching type.
     */
    override fun createLoader(request: AdRequest2): CreativeInfo = when (request.format) {
        AdFormat.INTERSTITIAL -> MintegralInterstitialAd(request as FullscreenRequest)
        AdFormat.REWARDED -> MintegralRewardedVideoAd(request as FullscreenRequest)
        AdFormat.APP_OPEN -> MintegralSplashAd(request as FullscreenRequest)
        // Of these loaders, only the native one is started on this line, by calling run() before
        // it is returned.
        AdFormat.NATIVE -> MintegralNativeLoader(request as NativeRequest).also { it.run() }
        else -> MintegralBannerAd(request as AdContext)
    }

    override fun isClientRtbDisabled() = false

    override fun fetchAdBid(request: BidRequest): CreativeInfo {
        val placementId = MintegralHelper.getPlacementId(request)
        // A configured "bid_floor" wins over the request's CPM. For example, with no setting and a
        // costPerMille of 1.5, the floor is "1.5".
        val floor = config.getString("bid_floor") ?: request.costPerMille.toString()
        return MintegralBidAd(request, CommonBidRequestParams(placementId, request.unitId, floor), placementId)
    }
}
