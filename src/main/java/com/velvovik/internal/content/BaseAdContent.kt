/*
 * Keeps one mediation ad per content object, handles that ad's network callbacks and tracks its
 * AdImpression. attachAd makes an ad the currentAd, sets this object as its listener and builds a
 * new impression. clearCurrentAd drops the reference at once and destroys the ad later on the UI
 * thread. Load results pass through onAdLoadSuccess, which may keep the older ad. Show, click and
 * impression callbacks update the impression and then call the abstract hooks on the UI thread,
 * and isActive decides whether an empty or expired content reloads.
 */
package com.velvovik.internal.content

import android.app.Activity
import android.content.Context
import android.util.Log
import ads.AdError
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.content.screen.RewardedScreenContent
import com.velvovik.internal.content.screen.ScreenAdRequest
import com.velvovik.internal.services.AdEvent
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdEventListener
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdExecutor
import logging.Logger

abstract class BaseAdContent(
    context: Context, request: ContentAdRequest
) : AdContentBase(context, request), AdCallback {

    /**
     * Set only by attachAd and cleared by clearCurrentAd; onAdLoadSuccess and handleExpired
     * compare incoming ads against it.
     */
    var currentAd: MediationAd? = null

    /**
     * Replaced by a new AdImpression on each attachAd; while it is null the callbacks below skip
     * their impression work.
     */
    var impression: AdImpression? = null

    var eventListener: AdEventListener? = null

    final override fun getContextService(): ContextService = ServiceLocator.contextService

    final override fun getFormat(): AdFormat = adRequest.format

    /**
     * Records the click on the impression, then hands the ad to onAdReady on the UI thread.
     */
    override fun onAdClicked(ad: MediationAd) {
        impression?.onClicked(ad, this)
        AdExecutor.runOnUiThread {
            onAdReady(ad)
        }
    }

    final override fun onAdExpired(ad: MediationAd) {
        AdExecutor.runOnUiThread {
            handleExpired(ad)
        }
    }

    /**
     * Sets the impression flags to 19, and posts an AdEvent in the background only for error code
     * 0. The error then reaches onAdLoadFailed on the UI thread, even when there is no impression.
     */
    final override fun onAdFailedToShow(ad: MediationAd, error: AdError) {
        val current = impression
        if (current != null) {
            current.flags = 19
            if (error.code == 0) {
                AdExecutor.runInBackground(
                    AdEvent(
                        128,
                        current.casId,
                        error,
                        current.format,
                        current.source.index,
                        current.extraInfo,
                        64
                    )
                )
            }
        }
        AdExecutor.runOnUiThread {
            onAdLoadFailed(ad, error)
        }
    }

    /**
     * Acts only when impression.onImpression accepts the call. If bit 1 of the flags is still
     * clear, onAdShowed runs first, so the show is recorded before onImpressionReady is
     * dispatched.
     */
    final override fun onAdImpression(ad: MediationAd) {
        val current = impression
        if (current != null && current.onImpression(ad, this)) {
            if ((current.flags and 1) != 1) {
                onAdShowed(ad)
            }
            AdExecutor.runOnUiThread {
                onImpressionReady(current)
            }
        }
    }

    override fun onAdLoadSuccess(request: AdRequest, ad: MediationAd) {
        // Bid ads skip the replacement rules and go straight to the base handler.
        if (ad is BidAd) {
            super.onAdLoadSuccess(request, ad)
            return
        }
        val recentAd = currentAd
        // A backfill ad without price does not replace a priced live ad
        if (recentAd != null &&
            ad.costPerMille < 0.0 &&
            recentAd.costPerMille > 0.0) {
            if (Logger.isLoggable(this, Log.DEBUG)) {
                Logger.log(this, ad.getSourceName() + ": Skip back fill ad as live ad is applied", Log.DEBUG)
            }
            // Example: with a live ad at 1.5 and a new ad at -1.0, the live ad stays current and
            // is reported as the result, and the new ad is never attached.
            super.onAdLoadSuccess(request, recentAd)
            return
        }
        // The old ad is cleared before the new one is attached, so its destroy is queued and it no
        // longer counts as current.
        if (currentAd != ad) {
            clearCurrentAd(false)
            attachAd(ad)
        }
        super.onAdLoadSuccess(request, ad)
    }

    override fun onAdShowed(ad: MediationAd) {
        impression?.onShowed(ad, this)
    }

    fun attachAd(ad: MediationAd) {
        currentAd = ad
        ad.setListener(this)
        // The format is changed before the AdImpression below is built, so a rewarded content
        // records REWARDED in its impression.
        if (this is RewardedScreenContent) {
            (adRequest as ScreenAdRequest).format = AdFormat.REWARDED
        }
        val request = adRequest
        impression = AdImpression(
            ad,
            request.format,
            request.casId,
            request.getClickURL(),
            processId
        )
    }

    /**
     * Does nothing when the state is unchanged. Going inactive cancels pending tasks; going active
     * with no current ad schedules a load with delay 1.
     */
    fun setActiveState(active: Boolean) {
        if (isActive != active) {
            isActive = active
            if (!active) {
                tasks?.cancel()
                tasks = null
            }
            if (active && currentAd == null) {
                scheduleLoad(1)
            }
        }
    }

    /**
     * Returns the activity only if it is neither finishing nor destroyed. Otherwise it reports a
     * show failure with AdError(13, null) and returns null.
     */
    final override fun requireUIContext(ad: MediationAd): Activity? {
        val activity = ServiceLocator.contextService.getActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            return activity
        }
        onAdFailedToShow(ad, AdError(13, null))
        return null
    }

    /**
     * Logs any throwable from the network ad, so destroying never passes an error on.
     */
    open fun destroyAd(ad: MediationAd) {
        try {
            ad.destroy()
        } catch (e: Throwable) {
            Logger.log(this, "On Destroy ad " + Log.getStackTraceString(e), Log.ERROR)
        }
    }

    /**
     * Deactivates first so that no reload is scheduled. It then empties the request's content,
     * placement and extras, gives the ad to the pool and drops the reference.
     */
    open fun resetAd() {
        setActiveState(false)
        val request = adRequest
        request.setContent(null)
        request.placement = ""
        request.extras = null
        currentAd?.let {
            ServiceLocator.adPool.recycle(it)
        }
        clearCurrentAd(false)
    }

    /**
     * Ignores the expiry of any ad other than the current one, and does nothing after manual
     * destruction. An active content reloads with delay 1; an inactive one reports ERROR_MISSING
     * through onLoadFailed.
     */
    fun handleExpired(ad: MediationAd) {
        if (currentAd == ad) {
            if (Logger.isLoggable(this, Log.WARN)) {
                Logger.log(this, ad.getSourceName() + ": Ad Expired", Log.WARN)
            }
            if (!isManuallyDestroyed) {
                clearCurrentAd(true)
                if (isActive) {
                    scheduleLoad(1)
                    return
                }
                val error = AdError.ERROR_MISSING
                AdExecutor.runOnUiThread {
                    onLoadFailed(error)
                }
            }
        }
    }

    /**
     * force is unused here. lastResult is reset even when there is no ad.
     */
    open fun clearCurrentAd(force: Boolean) {
        lastResult = null
        val ad = currentAd
        if (ad != null) {
            currentAd = null
            AdExecutor.runOnUiThread {
                destroyAd(ad)
            }
        }
    }

    override fun onAdDismissed(ad: MediationAd) {
        // Ignored
    }

    override fun onUserEarnedReward(ad: MediationAd) {
        // Ignored
    }

    /**
     * Called by onAdClicked after the click is recorded.
     */
    abstract override fun onAdReady(ad: MediationAd)

    abstract fun onImpressionReady(impression: AdImpression)

    /**
     * Called by onAdFailedToShow with the show error.
     */
    abstract fun onAdLoadFailed(ad: MediationAd, error: AdError)
}
