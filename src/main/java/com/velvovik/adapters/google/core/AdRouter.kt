/*
 * Routes ad requests between the host SDK and Google Mobile Ads mediation through a process-wide
 * registry of GoogleAdBridge loaders keyed by an increasing id. registerRequest must run before
 * the Google request is sent: it stores the loader and attaches an AdHandle to the builder's
 * extras for CASBridge, and findLoader reads that handle back when the adapter is asked to load.
 * After the response arrives, applyResponseInfo fills BidInfo from the ResponseInfo, drops the
 * registry entry and returns the bridge's ad when there is one. The other helpers map adapter
 * class names and credentials to network ids and placement ids.
 */
package com.velvovik.adapters.google.core

import android.os.Bundle
import android.util.Log
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.UnitRequest
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.NativeMediationRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import org.json.JSONStringer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object AdRouter {

    private val requestCounter = AtomicInteger()
    /**
     * Loaders awaiting a response, keyed by adapter id. Entries are added in registerRequest and
     * removed only in applyResponseInfo, when the host still holds an adapter callback.
     */
    private val pendingRequests = ConcurrentHashMap<Int, GoogleAdBridge>()

    fun getInternalError() = AdError(
        0,
        "Internal", "com.velvovik"
    )

    var timeoutMillis: Int = 1000

    /**
     * Strips the package and then each suffix in turn, so "a.b.FooMediationAdapter" becomes
     * "FooMediation" and then "Foo". A name ending in "AdapterMediation" keeps "Adapter".
     */
    fun toNetworkName(className: String): String {
        return className.substringAfterLast('.')
            .removeSuffix("Adapter")
            .removeSuffix("Mediation")
    }

    fun registerRequest(request: AdRequest2, builder: AdRequest.Builder): GoogleAdBridge {
        // The request must be a ContentAdRequest, and a banner must also be a BannerRequest2.
        // Otherwise the cast throws ClassCastException.
        val ad = request as ContentAdRequest
        val size =
            if (ad.format.isBanner()) (ad as BannerRequest2).size
            else null
        val adapterId = requestCounter.incrementAndGet()
        val loader = GoogleAdBridge(adapterId, ad.format, size)
        pendingRequests[adapterId] = loader

        val bundle = Bundle()
        // The handle holds the loader directly, so in-process lookups skip the map. If the bundle
        // is parcelled, only the id remains.
        bundle.putParcelable("", AdHandle(adapterId, loader))
        builder.addNetworkExtrasBundle(CASBridge::class.java, bundle)
        return loader
    }

    fun findLoader(config: MediationAdConfiguration): GoogleAdBridge? {
        val handle =
            config.mediationExtras.getParcelable("") as AdHandle?
                ?: return null
        // A handle restored from a parcel has no loader, so the id lookup is the fallback. The
        // result is null when the entry was already removed or the extras carry no handle.
        return handle.loader
                ?: pendingRequests[handle.adapterId]
    }

    private fun removeLoader(adapterId: Int) = pendingRequests.remove(adapterId)

    private fun onResponseLoaded(info: ResponseInfo, request: AdRequest2) {
    }

    /**
     * There are two paths. Without an adapter callback on the host, the bid is described from the
     * Google response and the request alone. With one, the callback is consumed once and asked for
     * the loaded ad.
     */
    fun applyResponseInfo(
        bidInfo: BidInfo,
        loader: CoreAdHost,
        info: ResponseInfo,
        request: AdRequest2
    ): MediationBridge? {
        val bridge = loader.adapterCallback
        if (bridge == null) {
            bidInfo.creativeId = info.responseId
            val contentRequest = request as ContentAdRequest
            // A unit id starting with '/' gives source 30, and any other gives 0.
            bidInfo.sourceId =
                if (contentRequest.unitId.startsWith('/')) 30
                else 0
            bidInfo.unitId = contentRequest.unitId
            // Precision is 1 when the request carries a bid and 2 when it does not.
            bidInfo.revenuePrecision =
                if (contentRequest.bid == null) 2
                else 1
            return null
        }

        onResponseLoaded(info, request)
        // Clearing the callback sends any later call for the same host down the first branch,
        // instead of consuming the bridge again.
        loader.adapterCallback = null

        val sourceId = getAdapterSourceId(info)
        bidInfo.sourceId = sourceId
        // The registry entry is dropped before takeAd, whether or not an ad is produced.
        removeLoader(bridge.bridgeId)

        val mediationBridge = bridge.takeAd(sourceId)
        if (mediationBridge != null) {
            bidInfo.information = mediationBridge.ad

            // In debug builds, a numeric "label" credential is read as the applied floor. A
            // costPerMille below it is only logged, not rejected.
            if (ServiceLocator.isDebugMode()) {
                val appliedPrice = info.loadedAdapterResponseInfo
                    ?.credentials
                    ?.getString("label")
                    ?.toDoubleOrNull()
                if (appliedPrice != null && bidInfo.costPerMille < appliedPrice) {
                    Log.e(
                        "", "Invalid Mediation logic. Ad loaded price " +
                                "${bidInfo.costPerMille} bellow the floor $appliedPrice"
                    )
                }
            }
            return mediationBridge
        }

        val servedByGoogle = sourceId == 0

        // With no ad from the bridge, the bid falls back to the bridge's adjusted floor, at
        // precision 3.
        bidInfo.costPerMille = bridge.adjustedFloor
        bidInfo.revenuePrecision = 3

        // Source 0 keeps the request's unit id and the response id. Any other source takes its
        // placement id from the adapter credentials.
        if (servedByGoogle) {
            bidInfo.unitId = (request as ContentAdRequest).unitId
            bidInfo.creativeId = info.responseId
        } else bidInfo.unitId = getPlacementId(info, sourceId)

        // Existing extras are kept. Otherwise a UnitRequest is built for the source's AdNetwork,
        // named by the config id for source 0 and "Lost" for any other source.
        if (bidInfo.extras == null) {
            val unitId =
                if (servedByGoogle) (request as ContentRequest).configId
                else "Lost"

            bidInfo.extras = UnitRequest(null, unitId, "", AdNetwork.fromId(sourceId))
        }
        return null
    }

    /**
     * Returns 0 when the response names no adapter, and 33 when CASBridge itself served it.
     * Otherwise it uses getNetworkId. Any exception yields 32, the same value getNetworkId gives
     * for an unmatched name.
     */
    private fun getAdapterSourceId(info: ResponseInfo): Int {
        return try {
            val adapterClassName = info.mediationAdapterClassName ?: return 0
            if (adapterClassName == CASBridge::class.java.name) return 33
            val sourceId = getNetworkId(adapterClassName)
            if (sourceId == 32) {
                Log.e(
                    "", "Loaded ad with no match name: " +
                            adapterClassName
                )
            }
            return sourceId
        } catch (e: Throwable) {
            32
        }
    }

    fun getNetworkId(className: String): Int {
        val name = toNetworkName(className)

        // Unique edge case for Fyber
        return if (name == "Fyber") {
            11
        } else {
            AdNetwork.fromName(name)?.id ?: 32
        }
    }

    private fun getPlacementId(info: ResponseInfo, sourceId: Int): String {
        val bundle = info.loadedAdapterResponseInfo?.credentials ?: return "null"
        // Each source keeps its placement under its own credential key. Source 9 tries
        // "placement_id" before "pubid".
        val id = when (sourceId) {
            4 -> bundle.getString("zoneId")
            5 -> bundle.getString("zone_id")
            23 -> bundle.getString("ad_unit_id")
            10 -> bundle.getString("placementid")
            24 -> bundle.getString("placementid")
            14 -> bundle.getString("instanceId")
            11 -> bundle.getString("spotId")
            9 -> bundle.getString("placement_id")
                ?: bundle.getString("pubid")

            3 -> bundle.getString("adLocation")
            1 -> bundle.getString("placementID")

            else -> null
        }

        // Missing credentials, an unlisted source or an absent key all give the literal string
        // "null", never a Kotlin null.
        return id ?: "null"
    }

    fun applyNativeOptions(request: NativeMediationRequest, config: MediationNativeAdConfiguration) {
        val options = config.nativeAdOptions
        (request as ContentAdRequest).adChoicesPlacement = options.adChoicesPlacement
        options.videoOptions?.let { video ->
            (request as ContentAdRequest).startMuted = video.startMuted
        }
    }

    fun bundleToJson(bundle: Bundle): String {
        val stringer = JSONStringer()
        stringer.`object`()
        // Each bundle key becomes one field of a single flat object, and nested bundles are not
        // expanded here.
        for (key in bundle.keySet()) {
            stringer.key(key).value(bundle.get(key))
        }
        stringer.endObject()
        return stringer.toString()
    }
}
