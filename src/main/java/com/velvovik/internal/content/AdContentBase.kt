package com.velvovik.internal.content

import android.content.Context
import android.util.Log
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.AdSettings
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.MediationAdapter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdExecutor
import com.velvovik.sdk.base.AdTask
import errors.AdError2
import logging.Logger

/**
 * The base of an ad content (a banner, a full-screen ad, a native loader): it loads through a
 * mediation agent with its request, and receives the result as that request's load listener.
 */
abstract class AdContentBase(val context: Context, request: ContentAdRequest) : MediationAdapter {

    val adRequest: ContentAdRequest = request
    val request: ContentAdRequest get() = adRequest
    val content: ContentAdRequest get() = adRequest
    val info: ContentAdRequest get() = adRequest

    /** The app's listener of a full-screen content, when it has one. */
    val callback: Any? get() = (adRequest as? com.velvovik.internal.content.screen.ScreenAdContent)?.flutterAd

    @Volatile
    var isActive = false
    /** The pending scheduled load. */
    var tasks: AdTask? = null
    @Volatile
    var isLoading = false
    var loadAttempts = 0
    @Volatile
    var isManuallyDestroyed = false
    val isDestroyed: Boolean get() = isManuallyDestroyed
    var lastResult: Any? = null
    var processId = 0
    /** Full-screen contents load the next ad after a dismissal. */
    var reloadOnDismiss = false

    override val logTag: String
        get() = adRequest.format.label

    /** The loaded ad of the content, when it holds one. */
    val loadedAd: MediationAd? get() = (this as? BaseAdContent)?.currentAd

    /** Time left before a full-screen ad may be shown again (after a close). */
    open fun availableInMillis(): Long = ServiceLocator.screenState.pauseUntilMillis - System.currentTimeMillis()

    /** Loads after the delay kind: 3 (after a failure) waits 5 s per failed attempt, others load now. */
    open fun scheduleLoad(delay: Int) {
        tasks?.cancel()
        val delayMs = if (delay == 3) 5000 * loadAttempts.coerceIn(1, 6) else 0
        tasks = AdExecutor.main.schedule(delayMs, Runnable {
            tasks = null
            loadAd(delay)
        })
    }

    open fun loadAd(attempt: Int) {
        loadAd(adRequest.format)
    }

    /** Starts a load through the agent of this content's settings. */
    open fun loadAd(format: AdFormat) {
        if (isManuallyDestroyed || isLoading) return
        val request = adRequest
        val main = MainAdAdapter.find(request.adapterId)
        if (main == null || !main.isInitialized()) {
            onRequestFinished(AdError2.NOT_INITIALIZED)
            return
        }
        isLoading = true
        loadAttempts++
        request.adapterId = main.id
        request.setListener(this)
        request.setContent(this)
        // A won bid's price, handed on with its markup in the last load, is no floor for this one.
        request.price = 0.0
        request.startTimer()
        onAdapterReady(main)
        val agent = resolveDirectAgent(main.config) ?: mediation?.takeIf { it.first === main }?.second
            ?: main.createAgent(request).also { mediation = main to it }
        // Held for the load: its units report to it through weak references.
        loadingAgent = agent
        agent.loadAd(request)
    }

    open fun destroyAd() {
        isManuallyDestroyed = true
        isActive = false
        tasks?.cancel()
        tasks = null
        (this as? BaseAdContent)?.clearCurrentAd(false)
    }

    override fun onAdLoadBegin(request: AdRequest2, listener: CreativeInfo?) {}

    /** A won bid loads its content now; any other ad is the result. */
    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        if (ad is BidAd) {
            try {
                // The request's own floor is the lowest clearing price.
                ad.loadAdContent(adRequest, adRequest.price, 33)
            } catch (e: Throwable) {
                adRequest.fail(ContentException("Load ad content failed", e))
            }
            return
        }
        isLoading = false
        loadAttempts = 0
        lastResult = ad
        AdExecutor.runOnUiThread {
            renderAd(ad)
            onRequestFinished(null)
        }
    }

    override fun onAdLoadFailure(request: AdRequest2, error: AdError2) {
        isLoading = false
        lastResult = error
        Logger.log(this, "Load failed: $error", Log.DEBUG)
        onRequestFinished(error)
    }

    open fun onAdapterReady(mainAdapter: MainAdAdapter) {}

    /** Shows the loaded ad: by default reports it ready. */
    open fun renderAd(ad: MediationAd) {
        onAdReady(ad)
    }

    private var loadingAgent: MediationAgent? = null

    /** The agent of this content's loads and the manager it came from: its bids and waterfall last until the settings change. */
    private var mediation: Pair<MainAdAdapter, MediationAgent>? = null

    /** An agent for a unit path set without mediation settings; null to use the settings. */
    open fun resolveDirectAgent(config: AdSettings): MediationAgent? = null

    open fun onLoadFailed(error: AdError2) {}

    fun onAdFailed(error: AdError2) = onLoadFailed(error)

    /** The end of a load: a failure goes to onLoadFailed. */
    open fun onRequestFinished(error: AdError2?) {
        adRequest.notifyFailure(this, error)
    }

    open fun onAdImpression(impression: AdImpression) {}

    abstract fun onAdReady(ad: MediationAd)
}
