/*
 * Presents an ad loaded by this SDK through Google's mediation interfaces for banner,
 * interstitial, rewarded and app-open formats. When Google calls showAd, the bridge stores the
 * Activity and asks the ad to show its screen with this object as the listener. The ad's events
 * then return as the matching MediationAdCallback calls. setView and setCallback must come first:
 * getView throws when no view is set, and events that arrive before setCallback are dropped.
 */
package com.velvovik.adapters.google.wrapper

import android.app.Activity
import android.content.Context
import android.view.View
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import errors.AdError2
import java.lang.ref.WeakReference

/**
 * An ad this SDK loaded for a Google custom-event line item (CASBridge), as Google's mediation sees it: the banner view
 * or the full-screen ad that Google shows, and the ad's listener, whose events go on to Google's callback.
 */
class MediationBridge(private val adFormat: AdFormat, val ad: MediationAd) : AdCallback, MediationBannerAd,
    MediationInterstitialAd, MediationRewardedAd, MediationAppOpenAd {

    private var view: View? = null
    private var callback: MediationAdCallback? = null
    private var activity: Activity? = null
    private var listenerRef: WeakReference<AdCallback>? = null

    override val logTag get() = "${adFormat.label} > Wrapper"
    override fun getFormat() = adFormat
    override fun getContextService(): ContextService = ServiceLocator.contextService
    /**
     * Throws NullPointerException if setView was never called or destroyAd has cleared the view.
     */
    override fun getView() = view!!

    fun setView(view: View) {
        this.view = view
    }

    fun setCallback(callback: MediationAdCallback) {
        this.callback = callback
    }

    /** The listener of the Google ad that shows this one (native), asked for the Activity. */
    fun setListenerRef(reference: WeakReference<AdCallback>) {
        listenerRef = reference
    }

    fun destroyAd() {
        ad.destroy()
        view = null
    }

    override fun showAd(context: Context) {
        // A context that is not an Activity stores null, so requireUIContext falls back to its
        // other sources. The ad must be a RewardedAdapter or the cast throws.
        activity = context as? Activity
        (ad as RewardedAdapter).showScreen(this)
    }

    override fun requireUIContext(ad: MediationAd): Activity? {
        // Tries the stored Activity, then the answer of the weakly held listener, then the context
        // service; if all are null, the show fails with code 13 and null is returned.
        val activity = activity ?: listenerRef?.get()?.requireUIContext(ad) ?: contextService.getActivity()
        if (activity == null) onAdFailedToShow(ad, AdError2(13, "No Activity to show the ad"))
        return activity
    }

    override fun onAdShowed(ad: MediationAd) {
        callback?.let { notifyOpened(this, it) }
    }

    override fun onAdImpression(ad: MediationAd) {
        callback?.reportAdImpression()
    }

    override fun onAdClicked(ad: MediationAd) {
        callback?.reportAdClicked()
    }

    override fun onAdDismissed(ad: MediationAd) {
        callback?.onAdClosed()
    }

    /**
     * Expiry is not forwarded to Google's callback.
     */
    override fun onAdExpired(ad: MediationAd) {}

    override fun onAdFailedToShow(ad: MediationAd, error: AdError2) {
        // The SDK error's code and message are copied into Google's AdError under the com.velvovik
        // domain.
        callback?.let { notifyFailed(it, AdError(error.code, error.message, "com.velvovik")) }
    }

    /**
     * Only a rewarded callback can receive the reward; for other formats the cast yields null and
     * nothing is sent.
     */
    override fun onUserEarnedReward(ad: MediationAd) {
        (callback as? MediationRewardedAdCallback)?.onUserEarnedReward()
    }

    companion object {
        @JvmStatic
        fun notifyOpened(bridge: MediationBridge, callback: MediationAdCallback) = callback.onAdOpened()

        @JvmStatic
        fun notifyFailed(callback: MediationAdCallback, error: AdError) = callback.onAdFailedToShow(error)
    }
}
