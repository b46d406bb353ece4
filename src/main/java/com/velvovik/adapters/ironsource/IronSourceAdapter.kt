/*
 * LevelPlay is started once, and it reports back through this adapter's own init listener methods,
 * which pass the result to onInitialized. Loading picks a loader class in a fixed order. An
 * unsupported format is rejected first. The banner and full-screen branches each check for a bid
 * response before the demand_only flag, so a bid always wins over the flag.
 */
package com.velvovik.adapters.ironsource

import android.app.Application
import com.velvovik.adapters.ironsource.demand.DemandOnlyBannerAd
import com.velvovik.adapters.ironsource.demand.DemandOnlyFullScreenManager
import com.velvovik.adapters.ironsource.demand.IronSourceBannerDemand
import com.velvovik.adapters.ironsource.demand.IronSourceInterstitialDemand
import com.velvovik.adapters.ironsource.demand.IronSourceRewardedDemand
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import errors.AdError2

/**
 * The ironSource network: starts LevelPlay with the app key of its settings ("app_key") and makes
 * one loader per load: a won bid loads through the bidding API, an entry with "demand_only": 1
 * through the demand-only API (its unit id is the instance id), any other through LevelPlay.
 */
class IronSourceAdapter : SdkAdapter(), LevelPlayInitListener {

    override fun initialize(app: Application) {
        // A missing "app_key" becomes an empty string. The outcome arrives later in onInitSuccess
        // or onInitFailed.
        LevelPlay.init(app, LevelPlayInitRequest.Builder(config.getString("app_key") ?: "").build(), this)
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) = onInitialized(null)

    /**
     * The LevelPlay error is converted with toAdError before it is passed on, and init is then
     * reported as failed.
     */
    override fun onInitFailed(error: LevelPlayInitError) = onInitialized(error.toAdError())

    override fun createLoader(request: AdRequest2): CreativeInfo? {
        val format = request.format
        val bid = request.bidResponse
        // Only the exact string "1" turns demand-only on. A null value, "0" or any other value
        // leaves it off.
        val demandOnly = request.getString("demand_only") == "1"
        // Native and app-open requests fail with code 10 before any cast is tried, and no loader
        // is returned.
        if (format == AdFormat.NATIVE || format == AdFormat.APP_OPEN) {
            request.fail(AdError2(10, "Unsupported ad format"))
            return null
        }
        if (format.isBanner) {
            val banner = request as AdContext
            return when {
                bid != null -> IronSourceBannerDemand(banner, bid)
                // With a bid present, this line is never reached, whatever demand_only says.
                !demandOnly -> IronSourceBannerAd(banner)
                else -> request.getActivity()?.let { DemandOnlyBannerAd(banner, it) } ?: run {
                    // A demand-only banner needs an Activity. Without one, the request fails with
                    // code 13 and null is returned.
                    request.fail(AdError2(13, "No activity"))
                    null
                }
            }
        }
        // Every remaining format is treated as full-screen, and the cast throws if the request is
        // not a FullscreenRequest.
        val screen = request as FullscreenRequest
        val rewarded = format == AdFormat.REWARDED
        return when {
            bid != null -> if (rewarded) IronSourceRewardedDemand(screen, bid) else IronSourceInterstitialDemand(screen, bid)
            // For example, a rewarded request with no bid and demand_only "1" goes to
            // DemandOnlyFullScreenManager. With demand_only "0", the same request gets an
            // IronSourceRewardedAd.
            demandOnly -> DemandOnlyFullScreenManager.createAd(screen)
            rewarded -> IronSourceRewardedAd(screen)
            else -> IronSourceInterstitialAd(screen)
        }
    }
}
