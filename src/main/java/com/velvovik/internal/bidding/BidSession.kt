/*
 * Groups bid units into one bidding round for a mediation agent. run checks the agent's load
 * parameters, reuses cached bids that match the current request and asks the other units for fresh
 * bids, then starts the agent's waterfall once nothing is pending. Units report back through
 * onUnitLoaded, which binds them to the agent, raises its request floor and, when all are settled,
 * dispatches a task to the agent. After an auction, resolveWinner and notifyLossToAll send loss
 * notices to units and give the winner its clearing price and source. The running flag and the
 * unit states together decide when the round counts as finished.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.adapters.exchange.rendering.video.DispatchTask
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.mediation.WaterfallSource
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.sdk.base.AdExecutor
import logging.Logger
import java.lang.ref.WeakReference
import java.util.UUID

class BidSession(
    val units: Array<BidAd>,
    var priority: Int
) : WaterfallSource, Runnable {

    var owner: MediationAgent? = null
    var running = false
    var endpointIndex = 0

    /**
     * Each unit holds only a weak reference back to this session, so the units do not keep it
     * reachable.
     */
    init {
        for (i in units) {
            i.ownerRef.ref = WeakReference(this)
        }
    }

    override val unitCount: Int
        get() = units.size

    override fun getUnit(index: Int): AdUnit {
        return units[index]
    }

    fun getBestUnit(): AdUnit? {
        var result: AdUnit? = null
        for (unit in units) {
            if (unit.isAvailable()) {
                // Ties go to the later unit: with two available units both bidding 1.0, the second
                // is returned. Unavailable units are never chosen, so null means no unit is
                // available.
                if (result == null || !(result.request.price > unit.request.price)) {
                    result = unit
                }
            }
        }
        return result
    }

    override fun onUnitLoaded(task: AdUnit, fromCache: Boolean) {
        owner?.run {
            checkUnitNotBound(task, this@BidSession)
            applyRequestFloor(task.request.price)
            if (isAllLoaded()) {
                AdExecutor.dispatch(DispatchTask(7, this, task))
            }
        }
    }

    override fun notifyLossToAll(winner: AdUnit) {
        val price = winner.request.price
        val networkSource = winner.sourceId
        units.forEach {
            it.noticeLoss(103, price, networkSource)
        }
    }

    override fun resolveWinner(winner: AdUnit, runnerUp: AdUnit?) {
        winner as BidAd
        // The clearing price starts at the runner-up's price, or 0.0 without one, and is raised by
        // any other available unit bidding more. For example, a runner-up at 1.2 and another unit
        // at 1.5 give 1.5 with that unit's source.
        var clearingPrice = runnerUp?.request?.price ?: 0.0
        var winSource = runnerUp?.ad?.sourceId ?: 33

        units.forEach {
            // This acts as continue, so neither the winner nor an unavailable unit gets a loss
            // notice here.
            if (it === winner || !it.isAvailable()) return@forEach
            val price = it.request.price
            if (clearingPrice < price) {
                clearingPrice = price
                winSource = it.sourceId
            }
            it.noticeLoss(102, winner.request.price, winner.sourceId)
        }
        winner.apply {
            this.winSource = winSource
            this.clearingPrice = clearingPrice
        }
    }

    override val logTag: String
        get() {
            return "${owner?.logTag ?: "Unlinked"} > Bidding"
        }

    /**
     * The round counts as finished only after run has cleared running and no unit remains in state
     * 10.
     */
    fun isAllLoaded(): Boolean {
        return !running && units.all { it.state != 10 }
    }

    override fun run() {
        // Every skip path except the postponed one clears running and hands control straight to
        // the waterfall. The postponed path returns with both left untouched.
        val agent = owner ?: return
        val adSize = agent.adContainer
        if (adSize == null) {
            Logger.log(this, "Skipped with no load params", Log.DEBUG)
            running = false
            agent.startWaterfall()
            return
        }
        if (units.isEmpty()) {
            Logger.log(this, "Skip empty request", Log.VERBOSE)
            running = false
            agent.startWaterfall()
            return
        }
        if (priority != agent.priority) {
            Logger.log(this, "Skip low priority request", Log.VERBOSE)
            running = false
            agent.startWaterfall()
            return
        }
        if (adSize is AdContext && (adSize as BannerRequest2).sizeType == 3) {
            Logger.log(this, "Skipped with no support THIN size banner", Log.DEBUG)
            running = false
            agent.startWaterfall()
            return
        }
        if (adSize.tag != "Core" && ServiceLocator.isFlowActive(this)) {
            Logger.log(this, "Flow was postponed", Log.VERBOSE)
            return
        }
        // One random tag is shared by every bid request sent during this run.
        val dataTag = UUID.randomUUID().toString()
        for (unit in units) {
            if (unit.isLocked()) continue
            if (unit.isAvailable()) {
                val unitRequest = unit.request
                // A still-available bid for the same request is reused instead of being requested
                // again. A bid for a different request is reset and requested again below.
                if (adSize.isSameRequest(unitRequest)) {
                    val ad = unit.ad
                    if (ad != null && Logger.isLoggable(unit, Log.DEBUG)) {
                        Logger.log(
                            unit,
                            "${ad.sourceName}: Cached Bid $${ServiceLocator.format.format(unitRequest.price)}",
                            Log.DEBUG
                        )
                    }
                    agent.checkUnitNotBound(unit, this)
                    agent.applyRequestFloor(unitRequest.price)
                    continue
                } else {
                    Logger.log(unit, "The ad will be destroyed due to a change in the requested ad size.", Log.DEBUG)
                    unit.reset()
                }
            }
            unit.requestBid(adSize, dataTag, agent.requestFloor)
            agent.checkUnitNotBound(unit, this)
        }
        // This must be cleared before isAllLoaded, which returns false while running is set.
        running = false
        if (isAllLoaded()) {
            agent.startWaterfall()
        }
    }
}
