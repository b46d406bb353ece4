/*
 * Bridges Google Mobile Ads mediation loads to an internal ad request and hands the result back
 * through Google's load callback. load() reads a price floor from the server parameters, builds a
 * request with this object as its listener, and the request reports back through onAdLoadBegin,
 * onAdLoadFailure and onAdLoadSuccess. A loaded bid triggers a second content load through a
 * copied request that reports to onAdLoadSuccess again, while a non-bid ad is wrapped in
 * MediationBridge and delivered on AdExecutor. takeAd then returns the delivered wrapper or
 * disposes of an undelivered ad. A ReentrantLock guards the shared callback, floor, request,
 * loaded ad and error, and the shown paths invoke Google callbacks only after releasing it.
 */
package com.velvovik.adapters.google.core

import ads.AdError2
import ads.AdSize
import logging.Logger
import android.util.Log
import android.view.View
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.adapters.google.wrapper.NativeAdContentMapper
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.AdContentFactory
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.MediationAdapter
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdExecutor
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import java.io.Serializable
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max
import org.json.JSONObject

/**
 * Holds the state of one Google mediation slot for a single ad format, with an optional fixed ad
 * size applied to every new request.
 */
class GoogleAdBridge(
    val bridgeId: Int,
    private val adFormat: AdFormat,
    private var loadOptions: AdSize?
) : MediationAdapter, Serializable {

    /**
     * Wrapper already handed to Google; while set, load() rejects new loads and takeAd returns it.
     */
    private var appliedAd: MediationBridge? = null
    /**
     * Cleared once a result is delivered, but kept through the bid content stage so the second
     * onAdLoadSuccess can still answer it.
     */
    private var loadCallback: MediationAdLoadCallback<Any, MediationAdCallback>? = null

    private var pendingLoad: CreativeInfo? = null
    /**
     * Parsed in load(); if it is still null when an ad arrives, that ad is rejected.
     */
    private var floor: Double? = null

    /**
     * In-flight internal request; when non-null, a repeated load() reuses it instead of creating a
     * new one.
     */
    private var request: AdRequest? = null
    /**
     * Once set, every later load() fails immediately with this same error.
     */
    private var loadError: AdError? = null
    /**
     * Ad that has loaded but not yet been delivered, kept for a later load() or takeAd.
     */
    private var loadedAd: MediationAd? = null

    private val lock: ReentrantLock = ReentrantLock()

    override val logTag get() = "${adFormat.label} > Bridge"

    override fun onAdLoadBegin(request: AdRequest, pendingLoad: CreativeInfo?) {
        this.pendingLoad = pendingLoad
    }

    /**
     * Converts the internal error into a Google AdError, then swaps the callback out under the
     * lock so it fires at most once and outside the lock.
     */
    override fun onAdLoadFailure(request: AdRequest, error: AdError2) {
        var status = AdError(error.code, error.message, "com.velvovik")
        val callback: MediationAdLoadCallback<Any, MediationAdCallback>?
        lock.lock()
        loadError = status
        this.request = null
        pendingLoad = null
        callback = loadCallback
        loadCallback = null
        lock.unlock()
        callback?.onFailure(status)
    }

    override fun onAdLoadSuccess(request: AdRequest, ad: MediationAd) {
        lock.lock()

        pendingLoad = null
        loadedAd = ad

        // With no registered callback the ad stays in loadedAd, so a later load() can replay it or
        // takeAd can dispose of it.
        val callback = loadCallback ?: run {
            lock.unlock()
            if (ServiceLocator.isDebugMode()) Logger.log(this, "(D) Ad loaded but load callback is null", Log.WARN)
            return
        }

        val floor = floor
        // Example: with a floor of 1.5, an ad at 1.2 fails the callback, while one at exactly 1.5
        // passes.
        if (floor == null) {
            loadCallback = null
            lock.unlock()
            callback.onFailure(AdRouter.getInternalError())
            return
        } else if (ad.costPerMille < floor) {
            loadCallback = null
            lock.unlock()
            if (ServiceLocator.isDebugMode())
                Logger.log(this, "(D) Skip load ad bellow floor: $floor", Log.VERBOSE)
            callback.onFailure(AdRouter.getInternalError())
            return
        }

        // A bid carries only a price, so its content is requested with the winning source, unit,
        // price and bid response, and this object listens so the content comes back through
        // onAdLoadSuccess.
        if (ad is BidAd) {
            loadedAd = null

            if (ServiceLocator.isDebugMode())
                Logger.log(this, "(D) Select loaded bid and try load ad content", Log.DEBUG)

            // The winning bid loads its content through a copy of the request
            val contentRequest = (if (ad is com.velvovik.internal.bidding.BiddingAd)
                ad.request.createCopy() else (request as ContentAdRequest).createCopy()).apply {
                setSourceId(ad.sourceId)
                unitId = ad.unitId
                costPerMille = ad.costPerMille
                bidResponse = ad.bidResponse
                setListener(this@GoogleAdBridge)
            }
            this@GoogleAdBridge.request = contentRequest
            lock.unlock()

            try {
                // Any exception here fails the kept callback with an internal error and clears the
                // request and callback.
                ad.loadAdContent(contentRequest, 0.001, 0)
            } catch (e: Throwable) {
                Logger.log(this,
                    "Load ad content failed ${Log.getStackTraceString(e)}", Log.WARN)
                callback.onFailure(AdRouter.getInternalError())
                this@GoogleAdBridge.request = null
                loadCallback = null
            }
            return
        }

        // Wraps the ad and clears the pending state; from now on appliedAd blocks further loads in
        // this bridge.
        val wrapper = MediationBridge(adFormat, ad)
        ad.setListener(wrapper)
        appliedAd = wrapper
        loadCallback = null
        loadedAd = null
        this@GoogleAdBridge.request = null

        val mediationAd = wrapper
        lock.unlock()

        // View and content creation runs on AdExecutor, outside the lock.
        AdExecutor.execute { loadContent(request, mediationAd, callback) }
    }

    /**
     * Floor lowered by 0.5 with a minimum of 0.01; for example 2.0 gives 1.5, 0.3 gives 0.01, and
     * no floor gives 0.0.
     */
    val adjustedFloor: Double
        get() {
            return floor?.let { max(it - 0.5, 0.01) } ?: 0.0
        }

    private fun loadContent(
        request: AdRequest,
        wrapper: MediationBridge,
        callback: MediationAdLoadCallback<Any, MediationAdCallback>
    ) {
        if (ServiceLocator.isDebugMode()) {
            val ad = wrapper.ad
            if (Logger.isLoggable(this, Log.DEBUG)) Logger.log(this,
                "${ad.sourceName}: (D) Loaded ad content", Log.DEBUG)
        }

        try {
            // Ad-view formats get a banner view that is forced visible and attached to the
            // wrapper; native requests are mapped through NativeAdContentMapper; all others pass
            // the wrapper directly. The ad callback that Google returns is stored in the wrapper.
            val adCallback = if (adFormat.isAdView()) {
                val bannerAd = wrapper.ad as BannerAd
                val view = bannerAd.createView(request as AdContext, wrapper)
                if (view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }
                wrapper.setView(view)
                callback.onSuccess(wrapper)
            } else if ((request as ContentAdRequest).format == AdFormat.NATIVE) {
                callback.onSuccess(NativeAdContentMapper(
                    ServiceLocator.contextService.getContext(), wrapper))
            } else callback.onSuccess(wrapper)
            wrapper.setCallback(adCallback!!)
        } catch (e: Throwable) {
            val ad = wrapper.ad
            if (Logger.isLoggable(this, Log.ERROR)) {
                Logger.log(this,
                    "${ad.sourceName}: Create ad wrapper failed ${Log.getStackTraceString(e)}", Log.ERROR)
            }
            callback.onFailure(AdRouter.getInternalError())
            wrapper.ad.destroy()
            return
        }
    }

    /**
     * The applied wrapper is returned without being cleared. Otherwise any undelivered ad is
     * dropped: a bid is told it lost, with the floor and the winner's network id, and any other ad
     * is destroyed; the result is then null.
     */
    fun takeAd(winnerNetworkId: Int): MediationBridge? {
        lock.lock()

        appliedAd?.also {
            lock.unlock()
            if (ServiceLocator.isDebugMode())
                Log.i("CAS.AI_C", "(D) Core adapter applied ad to GAD")
            return it
        }
        val ad = loadedAd ?: run {
            lock.unlock()
            if (ServiceLocator.isDebugMode())
                Log.d("CAS.AI_C", "(D) Core adapter no fill")
            return null
        }

        appliedAd = null

        if (ad is BidAd) {
            loadedAd = null
            lock.unlock()

            try {
                ad.noticeLoss(102, floor ?: 0.0, winnerNetworkId)
            } catch (e: Throwable) {
                Logger.log(this,
                    "Notice loss ${Log.getStackTraceString(e)}", Log.ERROR)
            }
        } else {
            loadedAd = null
            lock.unlock()

            try {
                ad.destroy()
            } catch (e: Throwable) {
                Log.w("CAS.AI_C", "Destroy ad failed", e)
            }
        }
        if (ServiceLocator.isDebugMode())
            Log.d("CAS.AI_C", "(D) Core adapter loss in GAD")
        return null
    }

    // Accepts both '.' and ',' as the decimal separator
    private fun parseFloor(floor: String?): Double? {
        if (floor != null) {
            try {
                return floor.toDouble()
            } catch (e: Throwable) {
                try {
                    return floor.replace(',', '.').toDouble()
                } catch (e: Throwable) {
                }
            }
        }
        return null
    }

    /**
     * Checks in order: an applied ad fails the load, a stored error is replayed, and an unparsable
     * floor fails with code 10. Only then are the floor and callback saved and a request reused or
     * created.
     */
    fun load(
        config: MediationAdConfiguration,
        callback: MediationAdLoadCallback<Any, MediationAdCallback>
    ) {
        lock.lock()
        if (appliedAd != null) {
            lock.unlock()
            if (ServiceLocator.isDebugMode())
                Logger.log(this,
                    "(D) Skip load with ad already applied in bridge", Log.DEBUG)
            callback.onFailure(AdRouter.getInternalError())
            return
        }

        val error = loadError
        if (error != null) {
            lock.unlock()
            if (ServiceLocator.isDebugMode())
                Logger.log(this,
                    "(D) Skip load with error", Log.DEBUG)
            callback.onFailure(error)
            return
        }

        val floor = config.serverParameters.getString("label")
        val floorValue = parseFloor(floor)
        if (floorValue == null) {
            lock.unlock()
            if (ServiceLocator.isDebugMode())
                Logger.log(this,
                    "(D) Skip load with invalid floor: $floor", Log.DEBUG)
            callback.onFailure(AdError(
                10,
                "Invalid floor: $floor",
                "com.velvovik"
            ))
            return
        }
        this.floor = floorValue

        loadCallback = callback

        // If the request is still loading with no ad yet, the saved callback waits for the
        // request's own success or failure report.
        val currentRequest = request
        if (currentRequest != null) {
            val ad = loadedAd
            lock.unlock()

            if(ad != null){
                onAdLoadSuccess(currentRequest, ad)
            }
            return
        }

        // If the factory throws, the callback just saved receives an internal error.
        val request = try {
            AdContentFactory.createRequest(adFormat, AdContentFactory.defaultConfig)
        } catch (e: Throwable) {
            lock.unlock()
            loadCallback?.onFailure(AdRouter.getInternalError())
            return
        }
        lock.unlock()

        this.request = request

        if (ServiceLocator.isDebugMode()) {
            Log.v("CAS.AI_C", "(D) Load ad: ${AdRouter.bundleToJson(
                config.serverParameters)}")
        }

        try {
            val parametersJson = config.serverParameters.getString("parameter")
            if (parametersJson != null) {
                val parameters = JSONObject(parametersJson)
                // with_waterfall defaults to 1; any other value marks the request bid-only. Parse
                // errors are only logged, and loading continues.
                if (parameters.optInt("with_waterfall", 1) != 1) {
                    request.setExtra(true, "cas_mediation_bid_only")
                }
            }
        } catch (e: Throwable) {
            Log.e("CAS.AI_C", "Parse parameters failed", e)
        }

        // Applies the constructor's ad size if one is set, and native options when Google asks for
        // a native ad.
        loadOptions?.also { request.setAdSize(it) }
        if (config is MediationNativeAdConfiguration) {
            AdRouter.applyNativeOptions(request, config)
        }

        request.setSourceId(33)
        request.setListener(this)
        // Results come back asynchronously through the onAdLoad methods above.
        request.load()
    }
}
