/*
 * Keeps one AdapterBridge per core ad unit id and connects LevelPlay's adapter calls and load
 * results to it. A core request registers its bridge, floor instance loads are posted to
 * AdExecutor and routed to that bridge by the ad unit id in their data, and the banner's load or
 * failure callback removes the bridge again. applyCoreAd decides between handing out the core ad
 * and recording the winning network, while discardBridge releases the core ad after a failed load.
 */
package com.velvovik.adapters.ironsource.core

import android.util.Log
import com.velvovik.adapters.ironsource.applyAdInfo
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.UnitRequest
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.base.AdExecutor
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.unity3d.mediation.LevelPlayAdInfo
import logging.Logger
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object BridgeRegistry {

    /**
     * Keyed by ad unit id; registering the same id again replaces the previous bridge, and each
     * entry is removed at most once by applyCoreAd or discardBridge.
     */
    private val bridges = ConcurrentHashMap<String, AdapterBridge>()

    fun AdData.getInstanceName2(): String? = getString(
        "instanceName"
    )

    /**
     * A missing data map or id becomes the string "null" through Kotlin's nullable toString, which
     * then matches no bridge unless one was registered under that text.
     */
    fun AdData.getAdUnitId(): String = adUnitData?.get("adUnitId").toString()

    fun String?.isCasNetwork(): Boolean {
        // True for a null name or for one equal to the checked name ignoring case, so a missing
        // network name counts as the core network.
        if (this != null && this.lowercase(Locale.ROOT) != "cas.ai") {
            return false
        }
        return true
    }

    fun registerBridge(request: AdRequest2) {
        val unitLabel = (request as ContentRequest).getUnitLabel()
        // Only units whose label starts with "Core" get a bridge; banners pass their configured
        // size so the core content load uses it.
        if (unitLabel.startsWith("Core")) {
            val contentRequest = request as ContentAdRequest
            if (ServiceLocator.isDebug()) {
                Log.d("CAS.AI_C", "(D) Created adapter ${contentRequest.unitId}")
            }
            val adSize = if (contentRequest.format.isBanner) {
                (contentRequest as BannerRequest2).size
            } else {
                null
            }
            bridges[contentRequest.unitId] = AdapterBridge(contentRequest.format, adSize)
        }
    }

    /**
     * Routes the load to the bridge registered for the ad unit.
     */
    private fun routeLoad(data: AdData, loader: CoreAdLoader, listener: AdapterAdListener) {
        val bridge = bridges[data.getAdUnitId()]
        if (bridge != null) {
            bridge.loadAd(data, loader, listener)
            return
        }
        if (ServiceLocator.isDebug()) {
            val instanceName = data.getInstanceName2()
            Log.v(
                "CAS.AI_C",
                "(D) ${data.adUnitData?.get("adUnit")} load floor $instanceName but adapter not found"
            )
        }
        listener.onAdLoadFailed(
            AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL,
            0,
            "Invalid state"
        )
    }

    fun loadAd(data: AdData, loader: CoreAdLoader, listener: AdapterAdListener) {
        // Routing and the bridge's loadAd run later on the executor rather than inside this call.
        AdExecutor.post(Runnable { routeLoad(data, loader, listener) })
    }

    /**
     * Applies the core ad to [bid] when LevelPlay reports the core network as the winner,
     * otherwise fills in the winner's information and notifies the bridge of the core ad loss.
     */
    fun applyCoreAd(bid: BidInfo, request: AdRequest2, info: LevelPlayAdInfo): MediationAd? {
        // The bridge is removed first, so a second call for the same unit finds none and returns
        // null.
        val adapter = bridges.remove((request as ContentAdRequest).unitId)
        val adNetwork = info.adNetwork
        if (adNetwork.isCasNetwork()) {
            val coreAd = adapter?.getCoreAd()
            if (coreAd != null) {
                bid.setInformation(coreAd)
                if (ServiceLocator.isDebug()) {
                    if (Logger.isLoggable(request, Log.VERBOSE)) {
                        Logger.log(request, "${bid.sourceName}: (D) Applied Core Ad", Log.VERBOSE)
                    }
                    val instanceName = info.instanceName
                    // Debug-only check: the instance name holds the floor, so a core price below
                    // it is logged as an error.
                    instanceName.toDoubleOrNull()?.let { selectedPrice ->
                        if (bid.costPerMille < selectedPrice) {
                            Logger.log(
                                request,
                                "(D) Invalid Mediation logic. Ad loaded price ${bid.costPerMille} bellow the floor $selectedPrice",
                                Log.ERROR
                            )
                        }
                    }
                }
                return coreAd
            }
            Logger.log(request, "Invalid state. Loaded Core ad without Core adapter", Log.ERROR)
        }

        bid.applyAdInfo(info, adNetwork)
        val adNetworkId = bid.sourceId
        // Extras are filled only when missing: source id 14 records the unit label and any other
        // id records "Lost".
        if (bid.extras == null) {
            val extraInfo = if (adNetworkId == 14) {
                (request as ContentRequest).getUnitLabel()
            } else {
                "Lost"
            }
            bid.extras = UnitRequest(
                null,
                extraInfo,
                "is",
                AdNetwork.fromSourceId(adNetworkId)
            )
        }
        // notifyCoreLoss clears the bridge's core ad unless it was applied as second place, so the
        // following getCoreAd returns the ad only in that case.
        return if (adapter != null) {
            adapter.notifyCoreLoss(bid.costPerMille, adNetworkId)
            adapter.getCoreAd()
        } else {
            null
        }
    }

    fun discardBridge(adUnitId: String) {
        val adapter = bridges.remove(adUnitId) ?: return
        // A failed banner load releases the core ad with a zero price and the same source id the
        // bridge sets on its content request.
        adapter.notifyCoreLoss(0.0, 33)
    }
}
