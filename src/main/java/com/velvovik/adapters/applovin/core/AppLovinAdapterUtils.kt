/*
 * Shared helpers that connect MAX mediation adapter callbacks to the internal request and bid
 * model. A concurrent map keeps one MaxAdBridge per MAX ad unit id. getOrCreateAdapter hands out
 * the bridge for a load, and applyWinnerAd removes it when MAX reports its winner.
 * keepAdForNextRequest stores a bridge again so its unused ad can serve a later request.
 * fillAdInformation copies revenue, network and placement from a MaxAd into a BidInfo, and the
 * remaining functions translate MAX formats and local extra parameters into request settings.
 */
package com.velvovik.adapters.applovin.core

import adsize.AdSizeFactory
import adtypes.AdError2
import ads.AdSize
import android.content.Context
import android.util.Log
import com.applovin.impl.mediation.MaxRewardImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.getNetworkCode
import com.velvovik.adapters.applovin.validateWaterfall
import com.velvovik.internal.content.UnitRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.NativeMediationRequest
import com.velvovik.sdk.AdFormat2
import networks.NetworkLookup
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

object AppLovinAdapterUtils {

    var sdk: AppLovinSdk? = null
    /**
     * Read by MaxAdBridge.onAdLoadSuccess: when false, debug flags are cleared after each
     * successful content load.
     */
    var debugMode = false

    val defaultReward: MaxReward = MaxRewardImpl.createDefault()

    /**
     * One bridge per MAX ad unit id; putIfAbsent on this ConcurrentHashMap keeps insertion atomic
     * when callbacks arrive on different threads.
     */
    private val adaptersByUnitId = ConcurrentHashMap<String, MaxAdBridge>()

    fun keepAdForNextRequest(
        unitId: String, adapter: MaxAdBridge, ad: MediationAd
    ) {
        if (ServiceLocator.isDebugLogEnabled()) {
            Log.i("CAS.AI_C", "(D) Core adapter keep loaded ad for next request in MAX for $unitId")
        }
        // If another bridge already holds this unit id, the new one is not stored and its ad is
        // destroyed instead, with destroy failures swallowed, so at most one parked ad exists per
        // unit.
        if (adaptersByUnitId.putIfAbsent(unitId, adapter) != null) {
            try {
                ad.destroy()
            } catch (e: Throwable) {
            }
        }
    }

    fun getOrCreateAdapter(params: MaxAdapterResponseParameters): MaxAdBridge {
        val unitId = params.adUnitId
        val adapter = adaptersByUnitId[unitId]
        if (adapter == null) {
            if (ServiceLocator.isDebugLogEnabled()) {
                Log.i("CAS.AI_C", "(D) Core adapter create new for $unitId")
            }
            val newAdapter = MaxAdBridge()
            // If a concurrent caller stored a bridge first, putIfAbsent returns that one and
            // newAdapter is dropped, so both callers share a single bridge.
            val putAdapter = adaptersByUnitId.putIfAbsent(unitId, newAdapter)
            return putAdapter ?: newAdapter
        }

        return adapter
    }

    private fun removeAdapter(unitId: String): MaxAdBridge? {
        return adaptersByUnitId.remove(unitId)
    }

    /**
     * With a unitApi the bid copies its data from that ad, and MAX data only feeds a debug check
     * against the floor parsed from networkPlacement; for example, placement "1.5" with a CPM of
     * 1.2 logs an error.
     */
    fun fillAdInformation(bid: BidInfo, maxAd: MaxAd, unitApi: MediationAd?, requestApi: AdRequest2?): Unit = with(bid) {
        if (unitApi != null) {
            setInformation(unitApi)
            if (ServiceLocator.isDebugLogEnabled()) {
                val floor = maxAd.networkPlacement.toDoubleOrNull()
                if (floor != null && costPerMille < floor) {
                    Log.e(
                        "CAS.AI_C",
                        "(D) Invalid Mediation logic. Ad loaded price ${costPerMille} bellow the floor $floor"
                    )
                }
            }
            return
        }

        // Maps MAX precision strings to codes 3, 2 and 1; any other string logs a warning and
        // yields 0.
        revenuePrecision = when (maxAd.revenuePrecision) {
            "estimated" -> 3
            "publisher_defined" -> 2
            "exact" -> 1
            else -> {
                Log.w("CAS.AI_C", "Undefined revenue: ${maxAd.revenuePrecision}")
                0
            }
        }

        val auction = maxAd.getNetworkCode()
        // Without a request the bid already describes an impression, so a different network code
        // means MAX attributed it elsewhere; the bid then keeps everything except the new
        // revenuePrecision.
        if (requestApi == null && auction != sourceId) {
            // Impression source changed in the MAX callback
            Log.e(
                "CAS.AI_C",
                "(D) Invalid Mediation logic. Ad impression source changed to ${maxAd.networkName}"
            )
            return
        }

        sourceId = auction

        // MAX revenue is per impression, so multiplying by 1000 gives CPM, clamped at zero; for
        // example, 0.0025 becomes 2.5, and a negative value becomes 0.
        costPerMille = max(maxAd.revenue * 1000.0, 0.0)
        setCreativeId(maxAd.creativeId)

        // Source 5 takes the MAX unit id and, when a request exists, names extras after the
        // request's adapterName; other sources take the network placement and default extras to
        // the adapter name "Lost".
        if (sourceId == 5) {
            if (requestApi != null && extras == null) {
                extras =
                    UnitRequest(
                        null,
                        (requestApi as ContentAdRequest).adapterName,
                        "max",
                        NetworkLookup.bySourceId(sourceId)
                    )
            }
            unitId = maxAd.adUnitId
        } else {
            if (extras == null) {
                extras = UnitRequest(
                    null, "Lost", "max", NetworkLookup.bySourceId(sourceId)
                )
            }
            unitId = maxAd.networkPlacement
        }
    }

    /**
     * The bridge is removed from the map, so each unit's winner is applied at most once; a second
     * call returns null until a bridge is stored again.
     */
    fun applyWinnerAd(ad: MaxAd): MediationAd? {
        val unitId = ad.adUnitId
        val adapter = removeAdapter(unitId)
        if (adapter == null) {
            if (ServiceLocator.isDebugLogEnabled()) {
                Log.w("CAS.AI_C", "(D) Core adapter not found for $unitId")
            }
            return null
        }

        return adapter.handleWinnerAd(unitId, ad)
    }

    /**
     * Any ad the bridge still returns for this unit is destroyed first, then the waterfall is
     * checked against the request and the request, cast to ContentAdRequest, is failed with the
     * error.
     */
    fun notifyLoadFailure(requestApi: AdRequest2?, ad: MaxAd, error: AdError2) {
        try {
            applyWinnerAd(ad)?.destroy()
        } catch (e: Throwable) {
            Log.w("CAS.AI_C", "Destroy ad failed", e)
        }
        requestApi?.apply {
            ad.waterfall?.validateWaterfall(this)

            (this as ContentAdRequest).fail(error)
        }
    }

    /**
     * Native takes priority over the MAX format when the server parameters set is_native. LEADER
     * maps to BANNER and REWARDED_INTERSTITIAL to INTERSTITIAL, and any unmatched format throws
     * IllegalArgumentException.
     */
    fun toCasFormat(adFormat: MaxAdFormat, parameters: MaxAdapterParameters): AdFormat2 {
        if (adFormat == MaxAdFormat.NATIVE ||
            parameters.serverParameters.getBoolean("is_native")) {
            return AdFormat2.NATIVE
        }
        if (adFormat == MaxAdFormat.MREC) return AdFormat2.MEDIUM_RECTANGLE
        if (adFormat == MaxAdFormat.BANNER || adFormat == MaxAdFormat.LEADER) {
            return AdFormat2.BANNER
        }
        if (adFormat == MaxAdFormat.INTERSTITIAL || adFormat == MaxAdFormat.REWARDED_INTERSTITIAL) {
            return AdFormat2.INTERSTITIAL
        }
        if (adFormat == MaxAdFormat.REWARDED) return AdFormat2.REWARDED
        if (adFormat == MaxAdFormat.APP_OPEN) return AdFormat2.APP_OPEN
        throw IllegalArgumentException("Unsupported ad format: $adFormat")
    }

    /**
     * A positive adaptive width wins. With a positive inline max height an inline banner of that
     * width and height is used, otherwise an adaptive banner of that width. Values that are
     * missing, not Int, or not positive fall through to the fixed size id.
     */
    fun applyBannerSize(request: NativeMediationRequest, params: MaxAdapterParameters, context: Context) {
        val adaptiveWidth = params.localExtraParameters?.get("adaptive_banner_width") as? Int
        if (adaptiveWidth != null && adaptiveWidth > 0) {
            val maxHeight = params.localExtraParameters?.get("inline_adaptive_banner_max_height") as? Int
            if (maxHeight != null && maxHeight > 0) {
                request.setAdSize(AdSizeFactory.getInlineBanner(adaptiveWidth, maxHeight))
            } else {
                request.setAdSize(AdSizeFactory.getAdaptiveBanner(context, adaptiveWidth))
            }
            return
        }

        // Size id 1 selects leaderboard and 2 medium rectangle; a missing value or any other value
        // gives the standard banner.
        val bannerSize = params.localExtraParameters?.get("cas_banner_size_id") as? Int ?: 0
        request.setAdSize(
            when (bannerSize) {
                1 -> AdSize.LEADERBOARD
                2 -> AdSize.MEDIUM_RECTANGLE
                else -> AdSize.BANNER
            }
        )
    }

    /**
     * Only values of the expected type are copied, so absent or mistyped keys leave the request
     * defaults; the request must be a ContentAdRequest for the casts to succeed.
     */
    fun applyNativeOptions(request: NativeMediationRequest, params: MaxAdapterParameters) {
        val choicesPlacement =
            params.localExtraParameters?.get("admob_ad_choices_placement") as? Int
        if (choicesPlacement != null) {
            (request as ContentAdRequest).adChoicesPlacement = choicesPlacement
        }
        val mute = params.localExtraParameters?.get("cas_mute") as? Boolean
        if (mute != null) {
            (request as ContentAdRequest).startMuted = mute
        }
    }
}
