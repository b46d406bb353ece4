/*
 * Exposes an AbstractAd as a BidResponse by reading and writing the unit id and bid markup on the
 * shared request, keeping extras as a UnitRequest and holding the listener only through a weak
 * reference. asAd and isExpired both depend on expireIfStale, whose true result means the bid can
 * still be used. failBid is the shared rejection path: it logs, marks the status, sends a loss
 * notice, then reports a load failure.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.WeakRefHolder
import com.velvovik.internal.content.UnitRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.AbstractAd
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdExtras
import com.velvovik.mediation.core.BidResponse
import com.velvovik.mediation.core.MediationAd
import java.lang.ref.WeakReference
import logging.Logger
import errors.AdError2

abstract class BidAd(
    data: MediationNetwork,
    request: ContentAdRequest
) : AbstractAd(data, request), BidResponse {

    final override fun getUnitId(): String = request.unitId

    final override fun setUnitId(value: String) {
        request.unitId = value
    }

    /**
     * Returns the field stored by setExtras, so it is null until setExtras is called.
     */
    final override fun getExtras(): AdExtras? = extrasField

    final override fun setExtras(value: AdExtras?) {
        // Null passes through, but an AdExtras that is not a UnitRequest makes this cast throw
        // ClassCastException.
        extrasField = value as UnitRequest?
    }

    /**
     * Stays 0 until a subclass sets it; NetworkBidAd sets it five minutes after a valid bid
     * response.
     */
    var expireTime = 0L
    var clearingPrice = 0.0
    var winSource = 33
    private var extrasField: UnitRequest? = null

    final override fun getBidResponse(): String? {
        return request.bidMarkup
    }

    final override fun getPenaltySeconds(): Int {
        // Seconds are read from the network's source settings, with 0 when the key is absent.
        return mediation.network.sourceSettings().getInt(0, "bid_penalty_sec")
    }

    override fun isExpired(): Boolean {
        // This is the inverse of expireIfStale, so any side effects of that call also run here.
        return !expireIfStale()
    }

    override fun getCreativeId(): String? = ad?.creativeId

    override fun setCreativeId(value: String?) {
        ad?.creativeId = value
    }

    final override fun asAd(): MediationAd? {
        // A bid that is still valid is returned as its own MediationAd; a stale one yields null.
        if (expireIfStale()) {
            return this
        }
        return null
    }

    /**
     * Reason codes 3, 7, 9 and 10 get fixed texts, and any other code is embedded in a generic
     * message; the status is set before the loss notice and the failure callback so both see it.
     */
    fun failBid(reason: Int) {
        val desc = when (reason) {
            3 -> "Invalid Bid response"
            7 -> "Missing ad markup"
            9 -> "Missing bid price"
            10 -> "Missing minimum data, or invalid currency"
            else -> "Invalid bid with reason $reason"
        }
        Logger.log(this, "Failed: $desc", Log.DEBUG)
        status = 2
        noticeLoss(reason, 0.0, 33)
        onAdLoadFailure(request, AdError2(0, desc))
    }

    final override fun getListener(): AdCallback? {
        // Returns null when no listener is set or when the listener has already been garbage
        // collected.
        return listenerRef.value?.get() as AdCallback?
    }

    final override fun setListener(value: AdCallback?) {
        listenerRef.value = if (value == null) null else WeakReference(value)
    }

    private val listenerRef = WeakRefHolder(null)

    /**
     * Starts a bid for this entry within the auction of mainRequest, given an auction id and a
     * starting price.
     */
    abstract fun requestBid(mainRequest: ContentAdRequest, id: String, price: Double)

}
