/*
 * Runs one ad load across a bidding round and a waterfall, then hands the better result to the
 * pending ContentAdRequest. loadAd stores the request and calls loadAdsFromSources, which raises
 * the price floor from units that are already ready and posts the waterfall and, when it is idle,
 * the bidding round to AdExecutor. The sources call back into startWaterfall or completeLoad.
 * completeLoad waits until both are finished and compares the best bid with the first ready
 * waterfall unit. It then reports the winner or, while priority remains, lowers the priority and
 * starts another round. adContainer also marks a load in progress and is cleared before any result
 * callback.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.WeakRefHolder
import com.velvovik.internal.bidding.BidSession
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.AdFormat2
import com.velvovik.sdk.base.AdExecutor
import errors.AdError2
import util.Logger

class MediationAgent(
    val format: AdFormat2,
    val biddingRequest: BidSession,
    val waterfall: Waterfall,
    var priority: Int,
    val waterfallEnabled: Boolean
) : AdAgent, AdLoader2 {

    /** A direct agent: one waterfall unit of the network, loading the content's unit path. */
    constructor(network: AdNetwork, label: String, level: Int) : this(
        AdFormat.INTERSTITIAL,
        BidSession(arrayOf(), 0),
        Waterfall(arrayOf(MediationNetwork(network, label, "", level).let { entry ->
            AdUnit(entry, ContentAdRequest(AdFormat.INTERSTITIAL, "").apply { this.network = entry })
        }), false),
        0,
        true
    )

    /**
     * Starts with no referent; while it refers to a live object, checkUnitNotBound throws for
     * every unit checked.
     */
    val ownerHolder = WeakRefHolder(null)

    /**
     * Highest floor seen in the current load; it only rises until completeLoad sets it back to
     * 0.0.
     */
    var requestFloor: Double = 0.0
    /**
     * Non-null while a load is pending; waterfall runs read their load parameters from it.
     */
    var adContainer: ContentAdRequest? = null

    var biddingOnly = false

    override val logTag: String
        get() = adContainer?.logTag ?: format.label

    override fun loadAd(container: AdRequest2) {
        // Any other AdRequest2 type fails here with ClassCastException.
        val request = container as ContentAdRequest
        applyRequestFloor(request.floorPrice)
        // Bidding-only needs at least one bid unit plus the cas_mediation_bid_only extra; in any
        // other case the waterfall takes part too.
        biddingOnly = biddingRequest.units.size > 0
                && request.getExtra("cas_mediation_bid_only") != null
        if (biddingOnly) {
            Logger.log(this, "Request use Bidding Only mode", Log.DEBUG)
        }
        adContainer = request
        loadAdsFromSources()
    }

    fun startWaterfall() {
        // Called once the bids are in. With waterfallEnabled the waterfall was already posted beside
        // the bids (loadAdsFromSources), so only an agent that runs it after the bids starts it here.
        if (!biddingOnly && !waterfallEnabled) {
            val waterfall = waterfall
            waterfall.agent = this

            if (waterfall.nextUnitIndex >= waterfall.units.size) {
                // A resumeIndex of -1 gives 0 by integer division, and a stored 5 restarts the
                // pass at unit 2.
                waterfall.nextUnitIndex = waterfall.resumeIndex / 2
                Logger.log(
                    waterfall,
                    "Begin request from place ${waterfall.nextUnitIndex}",
                    Log.VERBOSE
                )
            }

            AdExecutor.post(waterfall)
            return
        }
        // Bidding-only agents, and agents whose waterfall already ran beside the bids, go straight
        // to picking a result.
        completeLoad()
    }

    fun loadAdsFromSources() {
        adContainer ?: return

        val priority = priority
        val biddingRequest = biddingRequest
        if (priority > 0) {
            // In bidding-only mode the priority is cleared at once and the bid endpoint restarts
            // at 0, so consumePriority returns false and no retry rounds follow.
            if (biddingOnly) {
                biddingRequest.endpointIndex = 0
                this.priority = 0
            } else {
                Logger.log(this, "Begin request with priority $priority", Log.VERBOSE)
            }
        }
        // Floors from a bid or waterfall unit that is already ready are applied first, so the
        // waterfall stops at units priced under them.
        val biddingUnit = biddingRequest.getBestUnit()
        if (biddingUnit != null) {
            applyRequestFloor(biddingUnit.bid.floorPrice)
        }
        val waterfall = waterfall

        if (!biddingOnly) {
            val waterfallUnit = waterfall.findReadyUnit()
            if (waterfallUnit != null) {
                applyRequestFloor(waterfallUnit.bid.floorPrice)
            }

            if (waterfallEnabled) {
                waterfall.agent = this

                // Same restart rule as startWaterfall: a finished waterfall begins again at
                // resumeIndex / 2.
                if (waterfall.nextUnitIndex >= waterfall.units.size) {
                    waterfall.nextUnitIndex = waterfall.resumeIndex / 2
                    Logger.log(
                        waterfall,
                        "Begin request from place ${waterfall.nextUnitIndex}",
                        Log.VERBOSE
                    )
                }

                AdExecutor.post(waterfall)
            }
        }

        biddingRequest.owner = this

        // A bidding round is posted only when isAllLoaded is true. running is set before
        // posting.
        if (biddingRequest.isAllLoaded()) {
            Logger.log(biddingRequest, "Begin request", Log.VERBOSE)
            biddingRequest.running = true
            AdExecutor.post(biddingRequest)
        }
    }

    fun completeLoad() {
        val adContainer = adContainer
        val biddingRequest = biddingRequest
        val waterfall = waterfall

        // Both sources must be done: all bids loaded and, unless bidding-only, the waterfall index
        // past its last unit. Later source callbacks re-enter here.
        if (!biddingRequest.isAllLoaded()) {
            Logger.log(biddingRequest, "Waiting for completion", Log.DEBUG)
            return
        }
        if (!biddingOnly && waterfall.nextUnitIndex < waterfall.units.size) {
            Logger.log(waterfall, "Waiting for completion", Log.DEBUG)
            return
        }

        // Without a live activity the load is dropped: the field is cleared and the local copy
        // gets finish(null, null).
        if (adContainer == null || adContainer.getActivity() == null) {
            Logger.log(this, "Ad Container is not exist", Log.DEBUG)
            this.adContainer = null
            adContainer?.finish(null, null)
            return
        }

        val winSource1: WaterfallSource
        val winSource2: WaterfallSource

        val unit1: AdUnit? = biddingRequest.getBestUnit()
        val unit2 = if (biddingOnly) null else waterfall.findReadyUnit()

        val winUnit: AdUnit?
        val lossUnit: AdUnit?

        if (unit1 == null) {
            winSource1 = waterfall
            winSource2 = biddingRequest
            winUnit = unit2
            lossUnit = null
        } else if (unit2 == null) {
            winSource1 = biddingRequest
            winSource2 = waterfall
            winUnit = unit1
            lossUnit = null
        } else if (unit1.bid.floorPrice < unit2.bid.floorPrice) {
            winSource1 = waterfall
            winSource2 = biddingRequest
            winUnit = unit2
            lossUnit = unit1
        } else {
            winSource1 = biddingRequest
            winSource2 = waterfall
            winUnit = unit1
            lossUnit = unit2
        }

        requestFloor = 0.0
        if (winUnit != null) {
            Logger.log(this, "Ads status: Loaded", Log.DEBUG)
            // A win ends the priority countdown, so priority becomes 0 and the resume positions of
            // both sources are reset.
            consumePriority(true)
            val loadedAd = winUnit.takeAd()
            if (loadedAd == null) {
                Logger.log(this, "Win unit return null from free ad", Log.ERROR)
                // Selection reruns from the start against the sources' current state.
                completeLoad()
                return
            }

            if (lossUnit != null) {
                lossUnit.ad?.let { ad ->
                    if (Logger.isLoggable(winSource2, Log.DEBUG)) {
                        Logger.log(
                            winSource2,
                            "${ad.sourceName}: " +
                                    "Loss with \$" + ServiceLocator.priceFormat.format(lossUnit.bid.floorPrice),
                            Log.DEBUG
                        )
                    }
                }
                winSource2.notifyLossToAll(winUnit)
            }

            if (Logger.isLoggable(winSource1, Log.DEBUG)) {
                Logger.log(
                    winSource1,
                    "${loadedAd.sourceName}: " +
                            "Won with \$" + ServiceLocator.priceFormat.format(loadedAd.costPerMille),
                    Log.DEBUG
                )
            }
            winSource1.resolveWinner(winUnit, lossUnit)
            // Cleared before onAdLoaded, so a loadAdsFromSources or completeLoad reached from
            // inside the callback sees no pending request. Exceptions from the callback are only
            // logged.
            this.adContainer = null
            try {
                adContainer.onAdLoaded(loadedAd, winUnit.bid)
            } catch (e: Throwable) {
                Logger.log(
                    this,
                    "On Load success callback failed " +
                            Log.getStackTraceString(e),
                    Log.ERROR
                )
            }
        } else {
            // The reported error is the highest code across all units of both sources; if no unit
            // has an error it stays code 0 with no message.
            var error = AdError2(0, null)
            for (unit in biddingRequest.units) {
                val unitError = unit.error
                if (unitError != null && error.code < unitError.code) {
                    error = unitError
                }
            }
            for (unit in waterfall.units) {
                val unitError = unit.error
                if (unitError != null && error.code < unitError.code) {
                    error = unitError
                }
            }
            // While priority was above 0, another round runs at the lowered priority instead of
            // reporting failure.
            if (consumePriority(false)) {
                loadAdsFromSources()
                return
            }
            if (Logger.isLoggable(this, Log.DEBUG)) {
                Logger.log(this, "Ads status: $error", Log.DEBUG)
            }
            val container = this.adContainer
            if (container != null) {
                this.adContainer = null
                container.onAdFailed(error)
            }
        }
    }

    /**
     * Only raises: a floor of 1.0 followed by 0.5 stays at 1.0.
     */
    fun applyRequestFloor(price: Double) {
        if (requestFloor < price) {
            requestFloor = price
            Logger.log(this, "Apply request floor $price", Log.VERBOSE)
        }
    }

    /**
     * Returns true whenever priority was above 0 before the call. Example: priority 2 that keeps
     * failing goes to 1 (true, retry), then to 0 (true, retry with resume positions reset), then
     * stays 0 and returns false. A success, or a failure at 100, drops straight to 0.
     */
    fun consumePriority(success: Boolean): Boolean {
        val priority = priority
        if (priority > 0) {
            if (success || priority == 100) {
                this.priority = 0
            } else {
                this.priority--
            }
            if (this.priority == 0) {
                waterfall.let { waterfall ->
                    if (waterfall.resumeIndex >= 0) {
                        waterfall.resumeIndex = 0
                    }
                }
                biddingRequest.let { request ->
                    request.endpointIndex = 0
                }
            }
            return true
        }
        return false
    }

    fun checkUnitNotBound(unit: AdUnit, source: WaterfallSource) {
        // Throws whenever ownerHolder refers to a live object.
        if (ownerHolder.ref?.get() != null) throw ClassCastException()
    }

    fun penalizeUnitsWithError(source: WaterfallSource, placeId: Int, error: AdError2) {
        for (index in 0 until source.unitCount) {
            val unit = source.getUnit(index)
            // Matches by network id, so every unit of that network is reset and given the error,
            // not just the unit that failed.
            if (unit.config.network.id == placeId) {
                unit.reset()
                unit.setError(error, true)
                checkUnitNotBound(unit, source)
                Logger.log(unit, "Ad Unit get penalty with error: $error", Log.WARN)
            }
        }
    }
}
