/*
 * Keeps one KPBid per instanceId in a concurrent map and, on each request, either hands back an
 * existing bid or starts a new one with its own KPBidManager. The manager's listener is a
 * BidRequestDelegateWrapper, which looks the bid up again by instanceId before calling the caller.
 * Once an entry is removed, by instance, by context or by resetSession, its later results are only
 * logged.
 */
package com.cymevia.sdk.rtb

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.cymevia.general.utils.KPLogger
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.server.APIManager

import java.util.concurrent.ConcurrentHashMap

abstract class KPBidLoader(private val apiManager: APIManager) {

    val TAG = "KPBidLoader"
    var bidInstances = ConcurrentHashMap<String, KPBid>()

    abstract fun getNewBidInstance(bidManager: KPBidManager): KPBid

    fun clearActivitySession(contextId: Int) = bidInstances.keys.forEach { instanceId ->
        val bid = bidInstances[instanceId]
        if (bid?.contextId == contextId) {
            clearBidSession(instanceId)
        }
    }

    fun clearBidSession(instanceId: String) {
        bidInstances.remove(instanceId)
        KPLogger.d(TAG, "Removed bid with instanceId: $instanceId")
    }

    /**
     * The work is posted to the main thread, so the delegate is never called within this call. A
     * loaded, unexpired bid is handed back again, and any other open one gets error 10415. A
     * closed, expired or missing one is replaced.
     */
    fun requestBid(context: Context, instanceId: String, adType: AdType, delegate: KPBidRequestCallback) {
        Handler(Looper.getMainLooper()).post {
            val bid = bidInstances[instanceId]

            // Reuse an open, unexpired bid for the current instanceId. Otherwise create a new bid instance and request it
            if (bid != null && !bid.isClosed && !bid.isExpired) {
                if (bid.isLoaded) {
                    delegate.onBidResponse(bid)
                } else {
                    // Bid already requested but not loaded yet
                    delegate.onError(KPError(10415, "Instance $instanceId bid already requested"))
                }
            } else {
                val bidInstance = getNewBidInstance(KPBidManager(adType, context, apiManager, BidRequestDelegateWrapper(this, instanceId, delegate)))
                // Stored before requestBid so that an error raised synchronously by load still
                // finds the entry and reaches the delegate.
                bidInstances[instanceId] = bidInstance
                bidInstance.requestBid()
            }
        }
    }

    fun resetSession() {
        // Wrappers read bidInstances when events arrive, so results still pending at a reset find
        // no bid and are dropped.
        bidInstances = ConcurrentHashMap()
    }

    class BidRequestDelegateWrapper(private val bidLoader: KPBidLoader, private val instanceId: String, private val callback: KPBidRequestCallback) : KPBidManager.BidManagerListener {
        override fun clearBidSession() {
            KPLogger.d(
                "KPBidLoader",
                "clearBidSession"
            )
            bidLoader.clearBidSession(instanceId)
        }

        override fun onBidResponse(bidResponse: KPBidResponse) {
            val bid = bidLoader.bidInstances[instanceId]
            if (bid != null) {
                // Sets expiration to now plus exp seconds; with exp 300, the bid expires 300 s
                // after this response.
                bid.setBidResponse(bidResponse)
                callback.onBidResponse(bid)
            } else {
                KPLogger.d(
                    "KPBidLoader",
                    "onBidResponse No bid found for instanceId: $instanceId"
                )
            }
        }

        override fun onError(error: KPError) {
            val bid = bidLoader.bidInstances[instanceId]
            if (bid != null) {
                callback.onError(error)
            } else {
                KPLogger.d(
                    "KPBidLoader",
                    "onError No bid found for instanceId: $instanceId"
                )
            }
        }
    }
}
