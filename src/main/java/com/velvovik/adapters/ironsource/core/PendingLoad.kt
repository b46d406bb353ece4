/*
 * An instance holds one floor's state between LevelPlay's load and show. applyAd or fail answers
 * the load. show then hands the stored ad this object as its callback, and the callback methods
 * forward events to listener. The listener is volatile, and once it is null every forward does
 * nothing. applyAd must come before show, or show fails with NOT_READY.
 */
package com.velvovik.adapters.ironsource.core

import android.app.Activity
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat2
import com.velvovik.sdk.base.AdExecutor
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import errors.AdError2

/**
 * One LevelPlay floor instance waiting for the core ad: it answers LevelPlay's load and carries the
 * shown ad's events back to LevelPlay's listener. A load dropped by the bridge has no listener.
 */
class PendingLoad(
    private val adFormat: AdFormat2,
    val floor: Double,
    @Volatile var listener: AdapterAdListener?
) : AdCallback {

    /**
     * This flag only changes the log tag.
     */
    var isSecondPlace = false
    private var ad: MediationAd? = null
    private var activity: Activity? = null

    /**
     * A load counts as cancelled as soon as its listener is cleared to null.
     */
    val isCancelled: Boolean get() = listener == null

    /**
     * For example, with floor 2.5 and isSecondPlace set, the tag ends in "Core 2.5 2nd".
     */
    override val logTag: String
        get() = "${adFormat.label} > Core $floor" + if (isSecondPlace) " 2nd" else ""

    override fun getFormat(): AdFormat2 = adFormat

    override fun getContextService(): ContextService = ServiceLocator.contextService

    fun applyAd(ad: MediationAd) {
        // The ad is stored before success is reported, so a show that follows at once finds it.
        this.ad = ad
        listener?.onAdLoadSuccess()
    }

    /** A banner: its view is made on the UI thread for the core request. */
    fun applyAd(ad: MediationAd, request: AdContext) {
        this.ad = ad
        // Both the listener assignment and the view creation wait for the UI thread. The success
        // callback carries the view, with null as its second argument.
        AdExecutor.runOnUiThread {
            ad.listener = this
            listener?.onAdLoadSuccess((ad as BannerAd2).createView(request, this), null)
        }
    }

    fun fail(error: AdError2) {
        // Every failure reaches LevelPlay as a no-fill, keeping the error's own code and message.
        listener?.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, error.code, error.message)
    }

    fun show(activity: Activity) {
        val ad = ad
        // Nothing loaded, an ad that is not a RewardedAdapter, or an expired ad all fail the show
        // with NOT_READY.
        if (ad !is RewardedAdapter || ad.isExpired) {
            listener?.onAdShowFailed(AdError2.NOT_READY.code, AdError2.NOT_READY.message)
            return
        }
        // The activity is stored before showing, so requireUIContext returns it first.
        this.activity = activity
        ad.listener = this
        ad.showScreen(this)
    }

    override fun requireUIContext(ad: MediationAd): Activity? =
        activity ?: contextService.getActivity() ?: run {
            onAdFailedToShow(ad, AdError2(13, null))
            null
        }

    override fun onAdShowed(ad: MediationAd) {
        listener?.onAdOpened()
    }

    /**
     * Impressions are not forwarded. LevelPlay hears only the open, click, close, reward and
     * show-failure events.
     */
    override fun onAdImpression(ad: MediationAd) {}

    override fun onAdClicked(ad: MediationAd) {
        listener?.onAdClicked()
    }

    override fun onAdDismissed(ad: MediationAd) {
        listener?.onAdClosed()
    }

    override fun onAdExpired(ad: MediationAd) {}

    override fun onAdFailedToShow(ad: MediationAd, error: AdError2) {
        listener?.onAdShowFailed(error.code, error.message)
    }

    override fun onUserEarnedReward(ad: MediationAd) {
        listener?.onAdRewarded()
    }
}
