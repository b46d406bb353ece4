/*
 * Bridges one MAX ad unit to an internal content request, keeping its load state under a
 * ReentrantLock. loadAd attaches a BaseBridge translator, then either replays an ad already loaded
 * for a pending request or starts a new request with this object as load listener. onAdLoadSuccess
 * rejects ads below the translator's floor, turns a selected bid into a second content request, or
 * hands the ad to the translator. When MAX picks a winner, handleWinnerAd decides whether the
 * bridge's ad was used, lost or kept. Calls out to the translator happen after the lock is
 * released.
 */
package com.velvovik.adapters.applovin.core

import adtypes.AdError2
import android.content.Context
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.velvovik.adapters.applovin.getNetworkCode
import com.velvovik.adapters.applovin.toMaxAdapterError
import com.velvovik.internal.bidding.BidAdUnit
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.AdContentFactory
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.MediationAdapter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat2
import logging.Logger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max

class MaxAdBridge : MediationAdapter {

    private val lock = ReentrantLock()

    /**
     * Request currently loading or loaded for this unit; while it is non-null, loadAd reuses it
     * instead of starting another.
     */
    private var pendingRequest: AdRequest2? = null

    private var loadedAd: MediationAd? = null
    private var translator: BaseBridge? = null
    private var loadListener: CreativeInfo? = null

    private var loadError: MaxAdapterError? = null
    /**
     * Set when an unused ad was parked for the next request; the next loss destroys that ad
     * instead of parking it again.
     */
    private var keptForNextRequest = false

    override val logTag: String
        get() = translator?.logTag ?: "Bridge"

    override fun onAdLoadBegin(request: AdRequest2, listener: CreativeInfo?) {
        loadListener = listener
    }

    override fun onAdLoadFailure(request: AdRequest2, error: AdError2) {
        val adapterError = error.toMaxAdapterError()
        // State is reset and the translator detached under the lock, so the failure reaches only
        // the translator that was attached.
        val adapter = lock.withLock {
            loadError = adapterError
            pendingRequest = null
            loadListener = null
            val current = translator
            translator = null
            current
        }
        adapter?.onLoadFailed(adapterError)
    }

    /**
     * Notification called when an ad was successfully loaded.
     * @param request content request that returned ad
     * @param ad Ad that was just loaded.
     */
    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        // The lock is taken manually because each branch releases it at a different point, always
        // before logging or calling the translator.
        lock.lock()
        loadListener = null
        loadedAd = ad

        val adapter = translator
        if (adapter != null) {
            val floor = adapter.floor
            // Example: floor 1.0 and CPM 0.8. The translator is detached and gets NO_FILL, but
            // loadedAd stays set for handleWinnerAd to park or destroy.
            if (ad.costPerMille < floor) {
                translator = null
                lock.unlock()
                if (ServiceLocator.isDebugLogEnabled()) {
                    Logger.log(adapter, "(D) Skip load ad bellow floor: $floor", Log.VERBOSE)
                }
                adapter.onLoadFailed(MaxAdapterError.NO_FILL)
                return
            }
            if (ad is BidAd) {
                // The bid itself is not kept. Its content request copies source, unit, price and
                // bid response and reports back to this bridge, so onAdLoadSuccess runs again with
                // the content ad.
                loadedAd = null
                // A selected bid loads its content through a new request
                val unitRequest = if (ad is BidAdUnit) {
                    ad.request.createCopy()
                } else {
                    (request as ContentAdRequest).createCopy()
                }
                unitRequest.setSourceId(ad.sourceId)
                unitRequest.unitId = ad.unitId
                unitRequest.costPerMille = ad.costPerMille
                unitRequest.bidResponse = ad.bidResponse
                unitRequest.setLoadListener(this)
                pendingRequest = unitRequest
                lock.unlock()
                if (ServiceLocator.isDebugLogEnabled()) {
                    Logger.log(adapter, "(D) Select loaded bid and try load ad content", Log.DEBUG)
                }
                try {
                    ad.loadAdContent(unitRequest, 0.001, 5)
                } catch (e: Throwable) {
                    // If starting the content load throws, the translator, if still attached, is
                    // detached and given INTERNAL_ERROR.
                    val adapterAlt = lock.withLock {
                        translator?.also {
                            pendingRequest = null
                            translator = null
                        }
                    }
                    if (adapterAlt != null) {
                        Logger.log(adapterAlt, "Load ad content failed " + Log.getStackTraceString(e), Log.WARN)
                        val loadError = MaxAdapterError.INTERNAL_ERROR
                        adapterAlt.onLoadFailed(loadError)
                    }
                }
                return
            }

            // The ad now belongs to the translator and the pending request is cleared, so the next
            // loadAd starts a fresh request.
            adapter.setCurrentAd(ad)
            loadedAd = null
            pendingRequest = null
            if (!AppLovinAdapterUtils.debugMode) {
                AppLovinDebugSettings.clearFlags()
            }
            lock.unlock()
            if (ServiceLocator.isDebugLogEnabled() && Logger.isLoggable(adapter, Log.DEBUG)) {
                Logger.log(adapter, ad.sourceName + ": (D) Loaded ad content", Log.DEBUG)
            }
            adapter.onAdLoadSuccess(request, ad)
            return
        }

        // No translator is attached: loadedAd stays set so a later loadAd with the same pending
        // request can replay it.
        lock.unlock()
        if (ServiceLocator.isDebugLogEnabled()) {
            Logger.log(this, "(D) Ad loaded but bridge is null", Log.WARN)
        }
    }

    /**
     * Reached through applyWinnerAd after the bridge leaves the map. A translator with a current
     * ad means MAX used this bridge's ad, which is returned. Otherwise a held ad lost. A bid gets
     * a loss notice with the winner's CPM and network code. A plain ad is parked in the map once,
     * and a second loss destroys it.
     */
    fun handleWinnerAd(unitId: String, winnerAd: MaxAd): MediationAd? {
        val ad = translator?.getCurrentAd()
        if (ad != null) {
            if (ServiceLocator.isDebugLogEnabled()) {
                Logger.log(this, "(D) Core adapter applied loaded ad to MAX for $unitId", Log.DEBUG)
            }
            return ad
        }
        val loaded = loadedAd
        if (loaded == null) {
            if (ServiceLocator.isDebugLogEnabled()) {
                Logger.log(this, "(D) Core adapter have no loaded ad for $unitId", Log.DEBUG)
            }
            return null
        }

        if (loaded is BidAd) {
            loadedAd = null
            try {
                loaded.noticeLoss(
                    102, max(winnerAd.revenue * 1000.0, 0.0), winnerAd.getNetworkCode()
                )
            } catch (e: Throwable) {
                Logger.log(this, "Notice loss ${Log.getStackTraceString(e)}", Log.ERROR)
            }
        } else if (keptForNextRequest) {
            loadedAd = null
            keptForNextRequest = false
            try {
                loaded.destroy()
            } catch (e: Throwable) {
                Logger.log(this, "Destroy ad ${Log.getStackTraceString(e)}", Log.ERROR)
            }
        } else {
            keptForNextRequest = true
            AppLovinAdapterUtils.keepAdForNextRequest(unitId, this, loaded)
        }
        if (ServiceLocator.isDebugLogEnabled()) {
            Logger.log(this, "(D) Core adapter loss in MAX for $unitId", Log.DEBUG)
        }
        // The translator is detached on every loss path.
        translator = null

        return null
    }

    /**
     * Returns INTERNAL_ERROR while the translator holds an already applied ad; otherwise returns
     * the last failure recorded by onAdLoadFailure, or null.
     */
    fun getLoadError(): MaxAdapterError? {
        lock.withLock {
            if (translator?.getCurrentAd() != null) {
                if (ServiceLocator.isDebugLogEnabled()) {
                    Logger.log(this, "(D) Skip load with ad already applied in bridge", Log.DEBUG)
                }
                return MaxAdapterError.INTERNAL_ERROR
            }
            return loadError
        }
    }

    /**
     * The floor is read from the third-party placement id, with a comma decimal retried as a dot;
     * for example, "1,25" gives 1.25, and unparsable text logs a warning and returns null.
     */
    fun parseFloor(params: MaxAdapterResponseParameters): Double? {
        val thirdPartyPlacementId = params.thirdPartyAdPlacementId
        try {
            return thirdPartyPlacementId.toDouble()
        } catch (e: Throwable) {
            try {
                return thirdPartyPlacementId.replace(',', '.').toDouble()
            } catch (e: Throwable) {
                Logger.log(this, "Skip load with invalid floor: $thirdPartyPlacementId", Log.WARN)
            }
        }
        return null
    }

    /**
     * The translator is attached before the pending check so a replayed ad reaches it; with a
     * pending request but no loaded ad, nothing new starts and the bridge waits for that request's
     * callback.
     */
    fun loadAd(context: Context, translator: BaseBridge, params: MaxAdapterResponseParameters) {
        lock.lock()
        this.translator = translator
        val currentRequest = pendingRequest
        if (currentRequest != null) {
            val ad = loadedAd
            lock.unlock()
            if (ad != null) {
                onAdLoadSuccess(currentRequest, ad)
            }
            return
        }
        val request = AdContentFactory.createRequest(translator.format, AdContentFactory.instance)
        pendingRequest = request
        AppLovinDebugSettings.applyDebugSettings()
        lock.unlock()

        translator.logLoadParameters(params)
        request.setSourceId(33)

        // Any with_waterfall value other than the default 1 marks the request as bid-only.
        if (params.customParameters.getInt("with_waterfall", 1) != 1) {
            request.setExtra(true, "cas_mediation_bid_only")
        }

        if (translator.format.isBanner()) {
            AppLovinAdapterUtils.applyBannerSize(request, params, context)
        } else if (translator.format == AdFormat2.NATIVE) {
            AppLovinAdapterUtils.applyNativeOptions(request, params)
        }

        // Results of this request come back to onAdLoadSuccess or onAdLoadFailure of this bridge.
        request.setLoadListener(this)

        request.load()
    }
}
