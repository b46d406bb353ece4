/*
 * Loads ad units one after another for a MediationAgent. run walks the units from nextUnitIndex
 * and skips those below the agent's priority level. It then stops at a ready unit, stops at a unit
 * priced under the agent's floor, or starts loading one unit and returns, after which that unit's
 * onUnitLoaded posts run again. When a pass ends, reportUnitStatus marks the waterfall idle and
 * calls agent.completeLoad. agent must be set before the waterfall is posted; while it is null,
 * run and onUnitLoaded do nothing.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.base.AdExecutor
import errors.AdError2
import util.Logger
import java.lang.ref.WeakReference

class Waterfall(
    val units: Array<AdUnit>,
    usePriority: Boolean
) : WaterfallSource, Runnable {

    override val unitCount: Int
        get() = units.size

    /**
     * Equal to units.size means idle; MediationAgent moves it back to start a pass.
     */
    var nextUnitIndex = units.size
    /**
     * In priority mode it holds the index of the last unit found ready, used to restart near it;
     * -1 turns this off.
     */
    var resumeIndex = if (usePriority) 0 else -1
    var agent: MediationAgent? = null

    init {
        for (unit in units) {
            // Each unit gets a weak back reference, so the units do not keep the waterfall
            // reachable.
            unit.holder.ref = WeakReference(this)
        }
    }

    override val logTag: String
        get() = (agent?.logTag ?: "Unlinked") + " > Waterfall"

    override fun getUnit(index: Int): AdUnit = units[index]

    override fun onUnitLoaded(task: AdUnit, success: Boolean) {
        val agent = agent

        if (agent != null) {
            val nextIndex = nextUnitIndex
            val units = units
            if (success) {
                val loadedAd = task.ad
                // A bid ad is refused: the unit is cleared and marked with the error.
                if (loadedAd is BidAd) {
                    val error =
                        AdError2(10, "Bid Ad not supported in the processing")
                    val message = error.toString()
                    if (Logger.isLoggable(task, Log.ERROR)) {
                        Logger.log(task, "${loadedAd.sourceName}: $message", Log.ERROR)
                    }
                    task.reset()
                    task.setError(error, true)
                    agent.checkUnitNotBound(task, this)
                } else {
                    // Success leaves nextUnitIndex unchanged; the next run finds this unit ready
                    // and ends the pass.
                    agent.applyRequestFloor(task.bid.floorPrice)
                }
            } else if (nextIndex < units.size && units[nextIndex] === task) {
                nextUnitIndex = nextIndex + 1
                agent.checkUnitNotBound(task, this)
            }
            // Checks the index from before the increment, so a failure of the last unit still
            // posts run, which then reaches the end and reports.
            if (nextIndex < units.size) {
                AdExecutor.post(this)
            }
        }
    }

    override fun notifyLossToAll(winUnit: AdUnit) {}

    override fun resolveWinner(winUnit: AdUnit, lossUnit: AdUnit?) {}

    override fun run() {
        val agent = agent ?: return
        val request = agent.adContainer
        if (request == null) {
            Logger.log(this, "Skipped with no load params", Log.DEBUG)
            reportUnitStatus(agent)
            return
        }
        // Requests not from Core may be deferred; run then returns without reporting.
        if (request.requestSource != "Core" && ServiceLocator.postponeRequest(this)) {
            Logger.log(this, "Request was postponed", Log.VERBOSE)
            return
        }
        val units = units
        while (true) {
            val index = nextUnitIndex
            if (index >= units.size) {
                break
            }
            val unit = units[index]
            if (unit.config.level < agent.priority) {
                nextUnitIndex = index + 1
                continue
            }
            val floor = agent.requestFloor
            val unitRequest = unit.bid
            // Goes on when there is no floor or the unit is priced at or above it. With a floor of
            // 2.0, a unit at 1.5 ends the whole pass.
            if (!(floor > 0.0) || !(unitRequest.floorPrice < floor)) {
                // Status 10: the unit is already loading
                if (unit.status == 10) {
                    return
                }
                if (unit.shouldSkip()) {
                    nextUnitIndex++
                    continue
                }
                if (unit.isReady()) {
                    if (request.isSizeCompatible(unitRequest)) {
                        agent.checkUnitNotBound(unit, this)
                        agent.applyRequestFloor(unitRequest.floorPrice)
                        // Records where the ready unit sits so a later pass can restart near it.
                        if (resumeIndex >= 0) {
                            resumeIndex = nextUnitIndex
                        }
                        break
                    }
                    Logger.log(
                        unit,
                        "The ad will be destroyed due to a change in the requested ad size.",
                        Log.DEBUG
                    )
                    // A ready unit of the wrong size is thrown away and reloaded below for the
                    // current size.
                    unit.reset()
                }
                // Starting a load clears the old error and ad, marks the unit as loading and
                // attaches the request parameters and listener. run then returns and carries on
                // from onUnitLoaded.
                if (unit.status != 10) {
                    unit.error = null
                    unit.ad = null
                    unit.status = 10
                    unitRequest.applyParams(request)
                    unitRequest.setListener(unit)
                    unitRequest.load()
                }
                agent.checkUnitNotBound(unit, this)
                return
            }
            Logger.log(this, "Skipped with floor $floor", Log.DEBUG)
            break
        }
        // A priority pass that ran past the end sets the resume point back to the first unit.
        if (resumeIndex >= 0 && nextUnitIndex >= units.size) {
            resumeIndex = 0
        }
        reportUnitStatus(agent)
    }

    fun findReadyUnit(): AdUnit? {
        // First ready unit in array order, whatever its level or floor.
        for (unit in units) {
            if (unit.isReady()) return unit
        }
        return null
    }

    fun reportUnitStatus(agent: MediationAgent) {
        nextUnitIndex = units.size
        if (Logger.isLoggable(this, Log.VERBOSE) && units.isNotEmpty()) {
            // One character per unit describing its state
            val log = buildString {
                for (unit in units) {
                    append(
                        when (unit.status) {
                            1 -> '_'
                            10 -> '~'
                            15 -> '_'
                            16 -> '>'
                            else -> if (unit.isReady()) '+' else
                                if (unit.error == null) '*' else '-'
                        }
                    )
                }
            }
            Logger.log(this, log, Log.VERBOSE)
        }
        // Every finished pass ends here, and completeLoad decides whether both sources are done.
        agent.completeLoad()
    }
}
