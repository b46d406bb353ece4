package com.velvovik.internal.mediation

import com.velvovik.mediation.AdAgent

/** A source of units the agent picks from: a waterfall or a bidding session. */
interface WaterfallSource : AdAgent {
    val unitCount: Int

    fun getUnit(index: Int): AdUnit

    fun onUnitLoaded(task: AdUnit, success: Boolean)

    fun notifyLossToAll(winUnit: AdUnit)

    fun resolveWinner(winUnit: AdUnit, lossUnit: AdUnit?)
}

enum class AdapterStatus { NotIntegrated, NotInitialized, Initializing, Ready, Failed }

/** The SDK's init result: the settings' init data and the state code. */
class MediationInitInfo(val initData: Any?, val state: Int)

typealias AbstractAd = AdUnit
typealias NetworkFactory = networks.NetworkFactory
