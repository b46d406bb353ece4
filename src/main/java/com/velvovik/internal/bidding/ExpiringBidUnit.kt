/*
 * Wraps a bid so that it lapses five minutes after it loads. isAvailable checks the expiry and,
 * once it has passed, tells the ad's listener, sends a loss notice and resets the unit. requestBid
 * starts a fresh bid through the unit's RtbBidUnit request. onAdLoadSuccess records the bid price,
 * falling back to a configured price when the reported one is not positive, and sets the expiry.
 * loadAdContent turns a won bid into content delivered through a separate loader, and noticeLoss
 * forwards losses to the ad and then resets. reset clears the price, bid response and expiry
 * together.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.ContentException
import com.velvovik.internal.content.ContentExtras
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.AdapterSettings
import com.velvovik.internal.main.NetworkContentController
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BiddingAd
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdRequest
import com.velvovik.sdk.base.AdExecutor
import errors.AdError2
import logging.Logger
import networks.Networks

internal open class ExpiringBidUnit(
    network: MediationNetwork,
    request: ContentAdRequest
) : BidAd(network, request) {

    /**
     * Precision is read from the current ad; with no ad it reads 0, and setting it does nothing.
     */
    final override fun getRevenuePrecision(): Int = ad?.revenuePrecision ?: 0

    final override fun setRevenuePrecision(value: Int) {
        ad?.revenuePrecision = value
    }

    final override fun isAvailable(): Boolean {
        if (super.isAvailable()) {
            // An expiry of 0 means none is set, so the bid stays available.
            if (expireTime == 0L || expireTime > System.currentTimeMillis()) {
                return true
            }
            val ad = ad
            if (ad != null) {
                ad.listener?.onAdExpired(ad)
                if (ad is BiddingAd) {
                    try {
                        // Exceptions from the network's loss handler are logged so that the reset
                        // below still runs.
                        ad.noticeLoss(102, 0.0, 33)
                    } catch (e: Throwable) {
                        Logger.log(
                            this,
                            "Notice loss on expire " + Log.getStackTraceString(e),
                            Log.ERROR
                        )
                    }
                }
                reset()
            }
        }
        return false
    }

    final override fun reset() {
        request.apply {
            bidResponse = null
            price = 0.0
        }
        expireTime = 0L
        super.reset()
    }

    final override fun loadAdContent(loader: AdLoadRequest, price: Double, source: Int) {
        val ad = ad
        // A busy unit or one without an ad fails the loader and leaves the unit's state unchanged.
        if (isProcessing() || ad == null) {
            (loader as ContentAdRequest).fail(AdError2(0, "Operation Load ad Content not applied"))
            return
        }

        state = 10
        // The clearing price takes the larger of its stored value and the one passed in. If it is
        // still below 0.0001, it becomes 80% of this unit's bid, so a 2.0 bid gives 1.6.
        if (clearingPrice < price) {
            clearingPrice = price
            winSource = source
        }
        if (clearingPrice < 0.0001) {
            clearingPrice = request.price * 0.8
        }
        if (Logger.isLoggable(this, Log.DEBUG)) {
            val won = "$${ServiceLocator.format.format(request.price)}"
            val floor = "$${ServiceLocator.format.format(clearingPrice)}"
            val network = Networks.findNetwork(winSource)
            Logger.log(
                this,
                ad.sourceName + ": " + "Won notice $won, clearing price $floor from ${network.name}",
                Log.DEBUG
            )
        }
        // The ad is detached from the unit. Only a MediationAdRequest is put back, with state 11;
        // any other ad leads to a reset at the end, after the loader has it.
        expireTime = 0L
        this.ad = null

        var releaseCoreAd = false
        if (ad is MediationAdRequest) {
            state = 11
            this.ad = ad
        } else {
            releaseCoreAd = true
        }

        (loader as ContentAdRequest).network = network
        loader.unitId = request.unitId
        loader.price = request.price
        if (ad is BiddingAd) {
            // The network's load_timeout setting, read with 50 as the other argument, is
            // multiplied by 1000 and scheduled on the loader after its timer starts.
            val timeout = network.network.loadConfig.getInt(50, "load_timeout") * 1000
            loader.startTimer()
            AdExecutor.schedule(timeout, loader)
            try {
                val info = if (ad is CreativeInfo) ad else null
                if (info != null) {
                    loader.findAdapterListener()?.onAdLoadBegin(loader, info)
                }
                ad.loadAdContent(loader, clearingPrice, winSource)
            } catch (e: Throwable) {
                reset()
                val error = ContentException("Load ad content exception", e)
                failLoad(error, false)
                loader.fail(error)
                return
            }
        } else {
            loader.setLoadResult(ad, null)
        }
        if (releaseCoreAd) reset()
    }

    override fun requestBid(mainRequest: ContentAdRequest, tag: String, refreshRate: Double) {
        // The cast fails with ClassCastException unless the request is an RtbBidUnit. Price and
        // bid response are reset even when the unit is already in state 10; in that case it
        // returns without sending another request.
        val request = request as RtbBidUnit
        request.apply {
            price = refreshRate
            bidResponse = null
        }
        if (state == 10) {
            return
        }
        loadRequest = null
        ad = null
        state = 10
        request.copyFrom(mainRequest)
        request.attachBid(this)
        request.startLoad()
    }

    final override fun noticeLoss(reason: Int, price: Double, winnerSource: Int) {
        val ad = ad as? BiddingAd ?: return
        if (isProcessing()) {
            Logger.log(this, "Operation Notice Loss not applied", Log.DEBUG)
            return
        }

        // For reasons of 100 or more, an unexpired bid keeps its ad and skips the notice, unless
        // the network's source id is 8 or 1.
        if (reason >= 100) {
            val expire = expireTime
            if (expire != 0L) {
                val source = network.network.sourceId
                if (source != 8 && source != 1 && expire >= System.currentTimeMillis()) {
                    // Skip loss notice if not expired
                    return
                }
            }
        }

        if (Logger.isLoggable(this, Log.DEBUG)) {
            val source = Networks.findNetwork(winnerSource).name
            val value = "$${ServiceLocator.format.format(price)}"
            Logger.log(this, ad.sourceName + ": " + "Loss notice reason $reason, won $source:$value", Log.DEBUG)
        }
        try {
            ad.noticeLoss(reason, price, winnerSource)
        } catch (e: Throwable) {
            Logger.log(this, "Loss notice " + Log.getStackTraceString(e), Log.ERROR)
        }
        reset()
    }

    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        val price = ad.costPerMille
        this.request.price = price

        // The fallback takes the first adapter network with this source id, a label starting with
        // "Bid" and a price for this format. If that network sits at index 2 and the format's
        // price list has 1.5 there, the bid becomes 1.5 with precision 3. If no price is found,
        // the bid fails with 9 and the superclass is never told.
        if (price <= 0.0) {
            // Encrypted bid price: fall back to the predefined price of the bidding network
            val adapter = NetworkContentController.getAdapterById((request as BaseRequest).adapterId)
            val factory = adapter?.factory
            if (factory != null) {
                val id = ad.sourceId
                val format = (request as ContentAdRequest).format
                val settings = factory.settings as AdapterSettings
                var lastValue: Float? = null
                for (i in settings.networks.indices) {
                    val network = settings.networks[i]
                    if (network.network.sourceId == id && network.label.startsWith("Bid")) {
                        val prices = settings.prices[format.index]
                        lastValue = if (prices != null && i >= 0 && i < prices.size) {
                            prices[i]
                        } else null
                        if (lastValue != null) break
                    }
                }

                if (lastValue != null) {
                    if (Logger.isLoggable(this, Log.WARN)) {
                        Logger.log(
                            this,
                            ad.sourceName + ": " + "Loaded encrypted price so used predefined value $lastValue",
                            Log.WARN
                        )
                    }
                    ad.costPerMille = lastValue.toDouble()
                    ad.revenuePrecision = 3
                    this.request.price = ad.costPerMille
                    ad.extras?.let { (it as ContentExtras).setValue(1, "cas_bid_unknown") }
                }
            }
            if (this.request.price <= 0.0) {
                failBid(9)
                return
            }
        }

        // Ads that are not BiddingAd get the text "Not Used" as their bid response.
        this.request.bidResponse = (ad as? BiddingAd)?.bidResponse ?: "Not Used"
        // 5 * 60 * 1000 ms is five minutes, the window that isAvailable checks.
        expireTime = System.currentTimeMillis() + 5 * 60 * 1000
        super.onAdLoadSuccess(request, ad)
    }
}
