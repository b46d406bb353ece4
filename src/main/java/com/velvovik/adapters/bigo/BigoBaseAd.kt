/*
 * Bridges Bigo ad loading into the mediation bid flow. A subclass starts a Bigo load with this
 * object as the listener, and onAdLoaded or onError then resolves the single pending request. For
 * a BidRequest, the AdBid and the wrapped ad are kept and the bid is reported. The mediation layer
 * then calls loadAdContent to notify the win and deliver, or noticeLoss to report the loss. Other
 * requests get the ad through deliverAd at once, and subclasses supply createAd and deliverAd for
 * their format.
 */
package com.velvovik.adapters.bigo

import logging.Logger
import android.util.Log
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdContentRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import errors.AdError2
import logging.AdLogger
import networks.NetworkFactory
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdBid
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener

internal abstract class BigoBaseAd(
    request: AdRequest2
) : BidInfo(), AdLoadListener, BidAd, CreativeInfo {

    /**
     * Held until the first load callback and cleared there, so any later callback sees null and
     * only one result reaches the request.
     */
    private var pendingRequest: AdRequest2? = request
    private var loadedAd: MediationAd? = null
    private var bid: AdBid? = null

    private var bidResponse: String? = null

    override fun destroy() {
        super.destroy()
        bid = null
        loadedAd = null
    }

    final override fun getBidResponse(): String? {
        return bidResponse
    }

    final override fun isExpired(): Boolean {
        // Also true while no ad is stored (null != false), so a non-bidding load or a destroyed
        // instance counts as expired.
        return super.isExpired() || loadedAd?.isExpired() != false
    }

    /**
     * Works only after a bidding load stored both the bid and the ad; after destroy clears them,
     * this fails the request with code 0.
     */
    final override fun loadAdContent(request: AdContentRequest, price: Double, networkId: Int) {
        val bid = bid
        if (bid == null) {
            (request as ContentAdRequest).onFailure(AdError2(0, "Bid client is null"))
            return
        }
        val loadedAd = loadedAd
        if (loadedAd == null) {
            (request as ContentAdRequest).onFailure(AdError2(0, "Bid Ad is null"))
            return
        }

        bid.notifyWin(price, mapNetworkName(networkId))
        deliverAd(request, loadedAd)
    }

    final override fun noticeLoss(code: Int, price: Double, networkId: Int) {
        val bid = bid
        if (bid == null) {
            Log.e(Logger.TAG, "Bigo Bid client is null")
            return
        }
        // Translates the mediation loss reason into the Bigo loss code
        val mappedCode = when (code) {
            // Example: code 102 becomes 101, and any code outside 100 to 103 becomes 1.
            100 -> 100
            101,
            102,
            103 -> 101
            else -> 1
        }
        bid.notifyLoss(price, mapNetworkName(networkId), mappedCode)
    }

    /**
     * Ids 1, 5 and 14 get fixed names, 32 gets null, and every other id uses the factory's display
     * name.
     */
    private fun mapNetworkName(networkId: Int): String? {
        return when (networkId) {
            1 -> "Liftoff"
            5 -> "Applovin"
            14 -> "ironSource"
            32 -> null
            else -> NetworkFactory.fromId(networkId).displayName
        }
    }

    final override fun onAdLoaded(ad: Ad) {
        val request = pendingRequest
        pendingRequest = null

        // A result that arrives after the request was consumed is discarded by destroying the ad,
        // and a failing destroy is ignored.
        if (request == null) {
            runCatching {
                ad.destroy()
            }
            return
        }
        val isBidding = request is BidRequest
        if (isBidding) {
            val price = ad.getBid()?.getPrice()
            // A bidding request needs a price; without one the ad is destroyed and the request
            // fails with code 10.
            if (price == null) {
                try {
                    ad.destroy()
                } catch (e: Throwable) {
                    AdLogger.w(request, "Destroy ad failed " + Log.getStackTraceString(e), Log.WARN)
                }
                (request as ContentAdRequest).onFailure(AdError2(10, "Not bidding placement"))
                return
            }

            bidResponse = "Not used"
            bid = ad.getBid()
            revenuePrecision = 1
            costPerMille = price
        }

        val loadedAd = createAd(ad)
        creativeId = ad.getCreativeId()
        loadedAd.creativeId = creativeId
        // Bidding keeps the wrapper, with the same pricing, until loadAdContent; a non-bidding
        // load delivers it straight away without storing it.
        if (isBidding) {
            this.loadedAd = loadedAd
            loadedAd.revenuePrecision = this.revenuePrecision
            loadedAd.costPerMille = this.costPerMille
            (request as RtbBidUnit).onBidLoaded(this, null)
        } else {
            deliverAd(request, loadedAd)
        }
    }

    abstract fun createAd(ad: Ad): MediationAd

    abstract fun deliverAd(request: AdRequest2, ad: MediationAd)

    final override fun onError(error: AdError) {
        // Fails the pending request at most once; an error after a successful load has nothing
        // left to fail.
        pendingRequest?.apply {
            (this as ContentAdRequest).onFailure(error.toCasError())
        }
        pendingRequest = null
    }
}
