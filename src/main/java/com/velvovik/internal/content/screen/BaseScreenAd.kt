/*
 * Runs the lifecycle shared by full-screen ads: loading, showing, closing and failure handling,
 * coordinated through the companion's currentAd, which names the single instance on screen. While
 * an instance is current, new load results are parked in pendingAd instead of replacing it, and
 * destroy calls are ignored. After a close or a failed show, currentAd is cleared, clearCurrentAd
 * runs, and with reloadOnDismiss set, loadAd(1) restores any parked ad before loading a new one.
 * Callbacks go to the FlutterScreenAd held by ScreenAdContent, and auto-show membership lives in a
 * shared weak-reference queue guarded by the screen state's lock.
 */
package com.velvovik.internal.content.screen

import ads.AdError
import ads.AdType
import android.app.Activity
import android.content.Context
import android.util.Log
import com.velvovik.adapters.exchange.rendering.video.DispatchTask
import com.velvovik.internal.ActivityHolder
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.content.nativead.ActionRunnable
import com.velvovik.internal.main.AnalyticsEvents
import com.velvovik.internal.services.EventService
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdExecutor
import com.velvovik.sdk.base.AdTask
import events.ListenerChain
import listeners.ListenerNode
import logging.Logger
import tasks.ShowAdTask
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

abstract class BaseScreenAd(
    context: Context,
    casId: String,
    format: AdFormat
) : BaseAdContent(context, ScreenAdContent(format, casId)) {

    /**
     * Set by onAdLoadSuccess when a load finishes while this instance is on screen. The next
     * loadAd hands it back to onAdLoadSuccess, and destroyAd destroys it.
     */
    @JvmField
    var pendingAd: MediationAd? = null

    @JvmField
    var lastShowTime = 0L

    /**
     * Overwritten by each show call. It picks the "A" or "M" show_mode analytics value, and when
     * true it stops show errors with code 1 or 11 through 13 from reaching the listener.
     */
    @JvmField
    var activityShowMode = false

    @JvmField
    var activityClass: Class<*>? = null

    @JvmField
    var contentClass: Class<*>? = null

    @JvmField
    var eventChain: ListenerChain? = null

    /**
     * Tracks whether this instance sits in the shared auto-show queue; change it only through
     * setAutoShowEnabled so the two stay in step.
     */
    @JvmField
    var autoShowEnabled = false

    /**
     * When this chain has a head, clearCurrentAd posts a UI action after a close that had no
     * impression.
     */
    @JvmField
    val listenerChain = ListenerChain(25, false)

    /**
     * Read from the content on every access, so a listener set through ScreenAdImpl.listener is
     * seen at once; null means listener callbacks are skipped.
     */
    val flutterAd: FlutterScreenAd?
        get() = (content as ScreenAdContent).flutterAd

    open fun onScreenAdClosed(ad: MediationAd) {
        val screenState = ServiceLocator.screenState
        // Moves the shared pause deadline 10 seconds past now; a close at 1,000,000 ms sets
        // 1,010,000.
        screenState.pauseUntilMillis = System.currentTimeMillis() + 10000L
        // Must be cleared before clearCurrentAd, whose UI-action check requires that no ad is on
        // screen.
        BaseScreenAd.currentAd = null
        if (Logger.isLoggable(this, Log.DEBUG)) {
            Logger.log(this, ad.sourceName + ": Closed", Log.DEBUG)
        }
        clearCurrentAd(false)
        // A listener exception is only logged, so the reload below still runs.
        try {
            val impression = impression
            if (impression != null) {
                flutterAd?.onAdDismissed(impression)
            }
        } catch (cause: Throwable) {
            Logger.log(this, "On Ad Dismissed " + Log.getStackTraceString(cause), Log.ERROR)
        }
        if (reloadOnDismiss) {
            loadAd(1)
        }
    }

    /**
     * True only when this instance is not on screen, its loaded ad exists and has not expired, and
     * availableInMillis() is zero or negative; a remaining delay of 500 ms gives false.
     */
    fun isReadyToShow(): Boolean {
        if (BaseScreenAd.currentAd !== this) {
            val loadedAd = loadedAd
            if (loadedAd != null) {
                if (!loadedAd.isExpired && availableInMillis() < 1) {
                    return true
                }
            }
        }
        return false
    }

    fun reportShowFailed(error: AdError, ad: MediationAd?) {
        val message = "Show Failed: $error"
        if (ad != null) {
            if (Logger.isLoggable(this, Log.ERROR)) {
                Logger.log(this, ad.sourceName + ": " + message, Log.ERROR)
            }
        } else {
            Logger.log(this, message, Log.ERROR)
        }
        val content = content as ScreenAdContent
        // With activityShowMode set, these error codes are not forwarded to the listener
        val skipCallback = activityShowMode && (error.code == 1 || error.code in 11..13)
        if (!skipCallback) {
            try {
                flutterAd?.onAdFailedToShow(content.format, error)
            } catch (cause: Throwable) {
                Logger.log(this, "On Ad Failed To Show " + Log.getStackTraceString(cause), Log.ERROR)
            }
        }
        // Analytics is sent whether or not the listener was skipped. It is attributed to the
        // impression when both an ad and an impression exist; otherwise only the format is
        // recorded.
        val event = AnalyticsEvents.create(8, content.casId)
        if (event != null) {
            val params = event.params
            params.putName("error_code")
            params.putInt(error.code)
            val showMode = if (activityShowMode) "A" else "M"
            params.putName("show_mode")
            params.putString(showMode)
            val impression = impression
            if (ad != null && impression != null) {
                event.setImpression(impression, null)
            } else {
                event.setFormat(content.format)
            }
            AdExecutor.send(event)
        }
    }

    fun show(activity: Activity?, activityShowMode: Boolean) {
        val activityTracker = ServiceLocator.contextService
        // Stored weakly in the shared holder; a null activity leaves the previously stored one in
        // place.
        if (activity != null) {
            (activityTracker.e as ActivityHolder).activity = WeakReference(activity)
        }
        this.activityShowMode = activityShowMode
        val content = content as ScreenAdContent
        // The show request is logged before the delay check, so a blocked request yields both this
        // event and a failure event.
        val event = AnalyticsEvents.create(7, content.casId)
        if (event != null) {
            event.setFormat(content.format)
            val showMode = if (this.activityShowMode) "A" else "M"
            val params = event.params
            params.putName("show_mode")
            params.putString(showMode)
            AdExecutor.send(event)
        }
        val delay = availableInMillis()
        if (delay > 0) {
            // Integer division truncates: a delay of 4,500 ms logs "4 seconds", and 800 ms logs "0
            // seconds" yet still blocks the show.
            Logger.log(this, "Ad will be available in " + delay / 1000 + " seconds", Log.DEBUG)
            reportShowFailed(AdError(11, null), null)
            return
        }
        // Display is deferred to a ShowAdTask on the main executor with zero delay, so show
        // returns before anything appears.
        AdExecutor.main.schedule(0, ShowAdTask(this, true, 3))
    }

    /**
     * With a Flutter listener set, the failure goes only to that listener, together with the
     * content's format.
     */
    override fun onLoadFailed(error: AdError) {
        val flutterAd = flutterAd
        if (flutterAd != null) {
            flutterAd.onAdFailedToLoad((content as ScreenAdContent).format, error)
            return
        }
        val eventChain = eventChain
        if (eventChain != null) {
            var node = eventChain.head as ListenerNode?
            val adType = when (this) {
                is InterstitialScreenAd -> AdType.Interstitial
                is RewardedScreenAd -> AdType.Rewarded
                else -> null
            }
            if (node != null && adType != null) {
                while (node != null) {
                    node = node.next as ListenerNode?
                    try {
                        throw ClassCastException()
                    } catch (cause: Throwable) {
                        Log.e("CAS", "From event", cause)
                    }
                }
                return
            }
        }
    }

    /**
     * With a Flutter listener set, onAdLoaded fires only if an impression exists; with no
     * impression nothing is reported.
     */
    override fun onAdReady(ad: MediationAd) {
        val flutterAd = flutterAd
        if (flutterAd != null) {
            val impression = impression
            if (impression != null) {
                flutterAd.onAdLoaded(impression)
                return
            }
        } else {
            val eventChain = eventChain
            val adType = when (this) {
                is InterstitialScreenAd -> AdType.Interstitial
                is RewardedScreenAd -> AdType.Rewarded
                else -> null
            }
            if (eventChain != null && adType != null) {
                var node = eventChain.head as ListenerNode?
                while (node != null) {
                    node = node.next as ListenerNode?
                    try {
                        throw ClassCastException()
                    } catch (cause: Throwable) {
                        Log.e("CAS", "From event", cause)
                    }
                }
                return
            }
        }
    }

    /**
     * Checks in order: refuse while on screen (error 12 is posted asynchronously), re-signal
     * onAdReady for an unexpired loaded ad, replay an ad parked during display, and only then
     * start a new load.
     */
    final override fun loadAd(attempt: Int) {
        if (BaseScreenAd.currentAd === this) {
            Logger.log(
                this,
                "Ad load requested, but a screen ad is still being displayed. Please wait for the screen ad to be dismissed before loading a new one.",
                5
            )
            val error = AdError(12, "Ad load requested, but a screen ad is still being displayed")
            AdExecutor.post(DispatchTask(13, this, error))
            return
        }
        val loadedAd = loadedAd
        if (loadedAd != null) {
            if (!loadedAd.isExpired) {
                Logger.log(this, "Ad load requested, but an ad is already ready to be shown.", Log.DEBUG)
                onAdReady(loadedAd)
                return
            }
        }
        val pendingAd = pendingAd
        if (pendingAd != null) {
            // Cleared before the replay so that a later loadAd does not hand over the same ad
            // again.
            this.pendingAd = null
            if (Logger.isLoggable(this, Log.VERBOSE)) {
                Logger.log(this, pendingAd.sourceName + ": Restore as pending content", Log.VERBOSE)
            }
            onAdLoadSuccess(content, pendingAd)
            return
        }
        super.loadAd(attempt)
    }

    /**
     * Acts only for the instance on screen whose impression is missing or lacks flag 16; the close
     * is then handled 100 ms later by a DispatchTask on the main executor.
     */
    final override fun onAdDismissed(ad: MediationAd) {
        if (this === BaseScreenAd.currentAd) {
            val impression = impression
            if (impression == null || !impression.hasFlag(16)) {
                val event = DispatchTask(10, this, ad)
                AdExecutor.main.schedule(100, event)
                return
            }
        }
    }

    /**
     * While on screen, a new result is parked instead of passed to the base class, so the
     * impression being shown is not replaced.
     */
    final override fun onAdLoadSuccess(request: MediationRequest, ad: MediationAd) {
        if (BaseScreenAd.currentAd === this) {
            pendingAd = ad
            if (Logger.isLoggable(this, Log.VERBOSE)) {
                Logger.log(this, ad.sourceName + ": Saved as pending content during impression", Log.VERBOSE)
            }
            return
        }
        super.onAdLoadSuccess(request, ad)
    }

    /**
     * The shared shownAdTracker is cancelled once display is confirmed. Further work runs only
     * when markShowed returns true, and the dispatch and show_mode event are sent only with a
     * Flutter listener set.
     */
    final override fun onAdShowed(ad: MediationAd) {
        if (this === BaseScreenAd.currentAd) {
            val impression = impression
            if (impression != null) {
                shownAdTracker?.cancel()
                shownAdTracker = null
                if (impression.markShowed(ad, this)) {
                    if (flutterAd == null) {
                        return
                    }
                    AdExecutor.post(DispatchTask(9, this, impression))
                    val event = (impression.source.eventService as EventService).createEvent(9)
                    if (event != null) {
                        val showMode = if (activityShowMode) "A" else "M"
                        val params = event.params
                        params.putName("show_mode")
                        params.putString(showMode)
                        event.setImpression(impression, null)
                        AdExecutor.send(event)
                    }
                }
            }
        }
    }

    override fun onUserEarnedReward(ad: MediationAd) {
        impression?.let { flutterAd?.onUserEarnedReward(it) }
    }

    final override fun onAdClicked(ad: MediationAd) {
        val impression = impression
        if (impression != null) {
            flutterAd?.onAdClicked(impression)
        }
    }

    /**
     * Ignored while on screen. Otherwise it turns auto-show off, which drops this instance from
     * the shared queue, and destroys any parked ad. If that destroy throws, the error is logged
     * and pendingAd stays set.
     */
    final override fun destroyAd() {
        if (BaseScreenAd.currentAd === this) {
            Logger.log(this, "The Destroy() call is ignored, the ad is still displayed", Log.DEBUG)
            return
        }
        super.destroyAd()
        setAutoShowEnabled(false)
        try {
            pendingAd?.destroy()
            pendingAd = null
        } catch (cause: Throwable) {
            Logger.log(this, "Destroy pending content " + Log.getStackTraceString(cause), Log.ERROR)
        }
    }

    final override fun onImpressionReady(impression: AdImpression) {
        eventListener?.onAdImpression(impression)
    }

    /**
     * Only the instance on screen reacts: the failure is treated as a failed show, so the screen
     * slot is released, reportShowFailed receives the ad, and a reload follows if reloadOnDismiss
     * is set.
     */
    final override fun onAdLoadFailed(ad: MediationAd, error: AdError) {
        if (this === BaseScreenAd.currentAd) {
            BaseScreenAd.currentAd = null
            clearCurrentAd(false)
            reportShowFailed(error, ad)
            if (reloadOnDismiss) {
                loadAd(1)
            }
        }
    }

    override fun clearCurrentAd(impressed: Boolean) {
        shownAdTracker?.cancel()
        shownAdTracker = null
        super.clearCurrentAd(impressed)
        // All three must hold: no impression happened, nothing is on screen, and listenerChain is
        // not empty. Only then is ActionRunnable(this, 1) run on the UI thread.
        if (!impressed && BaseScreenAd.currentAd == null && listenerChain.head as ListenerNode? != null) {
            AdExecutor.runOnUI(ActionRunnable(this, 1))
        }
    }

    /**
     * Does nothing when the value is unchanged. Under the lock, the queue is cycled once through
     * its size: collected references and this instance are dropped, and the rest keep their order.
     * Enabling then appends this instance at the end, so [A, collected, this, B] becomes [A, B,
     * this].
     */
    fun setAutoShowEnabled(enabled: Boolean) {
        if (enabled != autoShowEnabled) {
            autoShowEnabled = enabled
            Logger.log(this, "Set auto show enabled $enabled", Log.DEBUG)
            val screenState = ServiceLocator.screenState
            synchronized(screenState.lock) {
                val count = screenState.autoShowQueue.size
                for (i in 0 until count) {
                    val reference = screenState.autoShowQueue.removeFirst() as WeakReference<*>
                    val screenAd = reference.get() as BaseScreenAd?
                    if (screenAd != null && screenAd !== this) {
                        screenState.autoShowQueue.addLast(reference)
                    }
                }
                if (enabled) {
                    screenState.autoShowQueue.addLast(WeakReference(this))
                }
            }
        }
    }

    /**
     * State shared by every screen ad. Each check compares currentAd with this, so a display
     * blocks loading and destroying only for the instance that is showing.
     */
    companion object {
        @JvmField
        var currentAd: BaseScreenAd? = null

        @JvmField
        var shownAdTracker: AdTask? = null

        @JvmField
        val showSequence = AtomicLong(0L)
    }
}
