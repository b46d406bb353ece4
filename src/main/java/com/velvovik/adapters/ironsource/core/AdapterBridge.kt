/*
 * Coordinates one core ad load with the LevelPlay floor instances of a single ad unit. Each
 * instance calls loadAd, which queues a PendingLoad with the floor parsed from its instance name
 * and starts the core content load only once; the load result comes back through onAdLoadSuccess
 * or onAdLoadFailure. On success the queue is matched against the ad: the first entry whose floor
 * the ad's price meets gets the ad, later entries get it as second place, and entries with higher
 * floors fail with no fill. A bid result is first turned into a content load, and notifyCoreLoss
 * releases the core ad when LevelPlay picks another network. Queue and state changes happen under
 * one lock, and listener callbacks run after it is released.
 */
package com.velvovik.adapters.ironsource.core

import ads.AdError2
import ads.AdSize
import android.util.Log
import com.velvovik.adapters.ironsource.core.BridgeRegistry.getInstanceName2
import com.velvovik.internal.bidding.InternalBidAd
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.AdContentFactory
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.MediationAdapter
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat2
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import logging.Logger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Bridges the core ad of one ad unit to the LevelPlay floor instances
 * that wait for it.
 */
class AdapterBridge(
    private val adFormat: AdFormat2,
    private val adConfig: AdSize?
) : MediationAdapter {

    private val lock = ReentrantLock()
    /**
     * Floor instances waiting for the core ad, oldest first; loadAd trims it and onAdLoadSuccess
     * drains it.
     */
    private var waitingQueue = ArrayDeque<PendingLoad>()
    /**
     * Request of the load in progress or finished; while it is set, new loadAd calls wait on it
     * instead of starting another load.
     */
    private var contentAd: AdRequest2? = null
    private var coreAd: MediationAd? = null
    /**
     * Set once a non-bid ad has been given to the floor instances; after that loadAd fails with
     * code 3 and notifyCoreLoss does nothing.
     */
    private var coreApplied = false
    /**
     * Kept after a failed load, so every later loadAd fails at once with this error.
     */
    private var lastError: AdError2? = null
    private var loadCallback: CreativeInfo? = null

    override val logTag: String
        get() = "${adFormat.displayName} > Bridge"

    override fun onAdLoadBegin(request: AdRequest2, loadCallback: CreativeInfo?) {
        this.loadCallback = loadCallback
    }

    override fun onAdLoadFailure(request: AdRequest2, error: AdError2) {
        val waiting: ArrayDeque<PendingLoad>
        // The queue is swapped out under the lock and failed after unlock, so listeners run
        // without holding it.
        lock.withLock {
            lastError = error
            contentAd = null
            loadCallback = null
            waiting = waitingQueue
            waitingQueue = ArrayDeque()
        }
        failAll(waiting)
    }

    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        var activeRequest: PendingLoad? = null

        lock.lock()
        loadCallback = null
        coreAd = ad

        val waiting = ArrayList<PendingLoad>(waitingQueue.size)
        while (waitingQueue.isNotEmpty()) {
            val next = waitingQueue.removeFirst()
            if (next.isCancelled) continue
            // Each floor is compared with the ad price: with a price of 1.5 and floors [3.0, 1.0],
            // the 3.0 entry is kept to fail and the 1.0 entry is chosen, while cancelled entries
            // are dropped.
            if (!(ad.costPerMille < next.floor)) {
                activeRequest = next
                break
            }
            if (ServiceLocator.isDebug()) {
                Logger.log(next, "(D) Skip load ad bellow floor", Log.VERBOSE)
            }
            waiting.add(next)
        }

        // When no floor is met, coreAd and contentAd stay set, so a later loadAd with a lower
        // floor reruns this method with the stored ad.
        if (activeRequest == null) {
            lock.unlock()
            failAll(waiting)
            return
        }

        // A bid carries only a price, so the chosen entry goes back to the queue head and the
        // bid's content is loaded through a request copied from the bid, with this bridge as that
        // request's load listener.
        if (ad is BidAd) {
            coreAd = null
            waitingQueue.addFirst(activeRequest)

            val contentRequest = when (ad) {
                is InternalBidAd -> ad.request.asContentRequest()
                else -> (request as ContentAdRequest).asContentRequest()
            }
            contentRequest.setSourceId(ad.sourceId)
            contentRequest.unitId = ad.unitId
            contentRequest.costPerMille = ad.costPerMille
            contentRequest.bidResponse = ad.bidResponse
            contentRequest.setLoadListener(this)
            contentAd = contentRequest
            lock.unlock()

            if (ServiceLocator.isDebug() && Logger.isLoggable(activeRequest, Log.DEBUG)) {
                Logger.log(
                    activeRequest,
                    "${ad.sourceName}: (D) Select loaded bid and try load ad content",
                    Log.DEBUG
                )
            }
            try {
                ad.loadAdContent(contentRequest, 0.001, 14)
            } catch (error: Throwable) {
                // A throwing content load becomes a load failure, which fails every queued entry,
                // including the chosen one put back at the head.
                onAdLoadFailure(request, AdError2(error.message))
            }
            failAll(waiting)
            return
        }

        coreApplied = true
        contentAd = null
        // The remaining entries are taken under the lock, as loadAd changes the queue under it.
        val others = waitingQueue
        waitingQueue = ArrayDeque()
        lock.unlock()

        // The chosen entry gets the ad as first place and every other non-cancelled entry gets the
        // same ad as second place without a floor check; for example, floors [1.0, 0.5] at a price
        // of 2.0 give the 1.0 entry first place and the 0.5 entry second.
        applyLoadedAd(activeRequest, ad, false, request)

        while (others.isNotEmpty()) {
            val other = others.removeFirst()
            if (other.isCancelled) continue
            applyLoadedAd(other, ad, true, request)
        }
        failAll(waiting)
    }

    /**
     * Read without the lock; returns null after notifyCoreLoss unless the ad had already been
     * applied.
     */
    fun getCoreAd(): MediationAd? = coreAd

    private fun applyLoadedAd(
        waitingRequest: PendingLoad,
        ad: MediationAd,
        isSecondPlace: Boolean,
        request: AdRequest2
    ) {
        if (ServiceLocator.isDebug() && Logger.isLoggable(waitingRequest, Log.DEBUG)) {
            Logger.log(waitingRequest, "${ad.sourceName}: (D) Loaded ad content", Log.DEBUG)
        }
        waitingRequest.isSecondPlace = isSecondPlace
        // Banner entries also receive the load request as their context.
        if (adFormat.isBanner) {
            waitingRequest.applyAd(ad, request as AdContext)
        } else {
            waitingRequest.applyAd(ad)
        }
    }

    /**
     * Called when LevelPlay picks another network. The stored core ad is taken once: a bid is told
     * of the loss with the winner's price and network id, any other ad is destroyed, and errors
     * from either are only logged.
     */
    fun notifyCoreLoss(costPerMille: Double, adNetworkId: Int) {
        // Once applied, the core ad belongs to the floor instances and is not released here.
        if (coreApplied) {
            Logger.log(this, "Loaded not core ad, but core applied to second place", Log.DEBUG)
            return
        }
        val ad = coreAd
        coreAd = null
        if (ad == null) {
            if (ServiceLocator.isDebug()) {
                Logger.log(this, "(D) Core adapter failed " + lastError?.message(), Log.DEBUG)
            }
        } else {
            runCatching {
                if (ad is BidAd) {
                    ad.noticeLoss(102, costPerMille, adNetworkId)
                } else {
                    ad.destroy()
                }
            }.onFailure { error ->
                Logger.log(this, "Notice loss ${Log.getStackTraceString(error)}", Log.ERROR)
            }
            if (ServiceLocator.isDebug()) {
                Logger.log(this, "(D) Core adapter loss", Log.VERBOSE)
            }
        }
    }

    fun loadAd(config: AdData, loader: CoreAdLoader, listener: AdapterAdListener) {
        lock.lock()
        // Before the new entry is added, the queue is trimmed by dropping the oldest entries so it
        // ends up with at most one entry for rewarded formats and two for others; for example, two
        // waiting non-rewarded entries lose the oldest, and the new one brings the count back to
        // two.
        val maxSize = if (adFormat.isRewarded) 1 else 2
        while (waitingQueue.size >= maxSize) {
            val expired = waitingQueue.removeFirst()
            // The dropped entry's listener is cleared rather than failed.
            expired.listener = null
            if (ServiceLocator.isDebug()) {
                Logger.log(expired, "(D) Removed with timeout", Log.VERBOSE)
            }
        }

        if (coreApplied) {
            lock.unlock()
            Logger.log(this, "Invalid load state. Skip load with ad already applied", Log.ERROR)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL,
                3,
                AdError2.NO_FILL.message()
            )
            return
        }
        val error = lastError
        if (error != null) {
            lock.unlock()
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL,
                error.code,
                error.message()
            )
            return
        }

        val instanceName = config.getInstanceName2()
        val floor = parseFloor(instanceName)
        if (floor == null) {
            lock.unlock()
            Logger.log(this, "Skip load with invalid floor: $instanceName", Log.WARN)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL,
                10,
                "Invalid floor: $instanceName"
            )
            return
        }

        val result = PendingLoad(adFormat, floor, listener)
        loader.setTranslator(result)
        waitingQueue.addLast(result)

        val contentRequest = contentAd
        // A load already exists for this unit: if its ad is loaded, the new entry is matched
        // against it at once, otherwise the entry waits for the result.
        if (contentRequest != null) {
            val ad = coreAd
            lock.unlock()
            if (ad != null) {
                onAdLoadSuccess(contentRequest, ad)
                return
            }
            if (ServiceLocator.isDebug()) {
                Logger.log(result, "(D) Wait to load response", Log.VERBOSE)
            }
            return
        }

        val content = try {
            AdContentFactory.create(
                adFormat,
                AdContentFactory.defaultManager
            )
        } catch (throwable: Throwable) {
            lock.unlock()
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL,
                0,
                throwable.message
            )
            return
        }
        // contentAd is set before unlocking, so concurrent loadAd calls see a load in progress and
        // do not start a second one.
        contentAd = content
        lock.unlock()

        adConfig?.let(content::setAdSize)
        if (ServiceLocator.isDebug()) {
            Logger.log(result, "(D) Init and load core ad $adConfig", Log.DEBUG)
        }
        // Source id 33 is also the id that discardBridge reports when the unit's load fails.
        content.setSourceId(33)
        content.setLoadListener(this)
        content.load()
    }

    private fun failAll(queue: List<PendingLoad>) {
        queue.forEach { request -> request.fail(AdError2.NO_FILL) }
    }

    /**
     * Parses the floor encoded in the instance name, also accepting a comma as decimal separator.
     */
    private fun parseFloor(instanceName: String?): Double? {
        // For example, "1.25" and "1,25" both give 1.25, while "abc" or a null name give null,
        // which loadAd reports as an invalid floor.
        if (instanceName != null) {
            try {
                return instanceName.toDouble()
            } catch (_: Throwable) {
                try {
                    return instanceName.replace(',', '.').toDouble()
                } catch (_: Throwable) {
                }
            }
        }
        return null
    }
}
