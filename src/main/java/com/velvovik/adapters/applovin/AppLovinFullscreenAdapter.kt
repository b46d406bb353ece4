/*
 * Adapts a MAX fullscreen ad of the format given to the constructor to the rewarded adapter
 * interface. loadAd builds the ad through createFullscreenAd and registers this adapter as its
 * listener and revenue listener. It then applies extra parameters and starts the load. On success,
 * onAdLoaded clears the pending request and passes the adapter to it as the loaded ad. showScreen
 * later shows the stored ad on the listener's activity, and reward callbacks are forwarded to the
 * listener.
 */
package com.velvovik.adapters.applovin

import adtypes.AdError2
import android.app.Activity
import android.content.Context
import apphost.AppHolder
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.sdk.AppLovinSdk
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.FullscreenRequest

internal open class AppLovinFullscreenAdapter(private val format: MaxAdFormat) : AppLovinAdapterBase(),
    RewardedAdapter, MaxFullscreenAdImpl.a_2, MaxRewardedAdListener {

    private var fullscreenAd: MaxFullscreenAdImpl? = null

    override fun destroy() {
        super.destroy()
        fullscreenAd?.destroy()
        fullscreenAd = null
    }

    /**
     * Implements the a_2 callback that createFullscreenAd passes to MaxFullscreenAdImpl, and
     * yields null while no listener is set.
     */
    final override fun getActivity(): Activity? {
        return listener?.getContextService()?.getActivity()
    }

    final override fun loadAd(request: AdRequest2) {
        pendingRequest = request

        // The ad is created from the context held by ServiceLocator, not from the listener's
        // activity, which is only used at show time.
        val context = ServiceLocator.contextService.getContext()
        val fullscreenAd = createFullscreenAd(context, (request as ContentAdRequest).unitId)
        fullscreenAd.setListener(this)
        fullscreenAd.setRevenueListener(this)
        AppHolder.targeting.contentUrl?.let {
            fullscreenAd.setExtraParameter("content_url", it)
        }
        request.parseTrueExtraKeys()?.forEach {
            fullscreenAd.setExtraParameter(it, "true")
        }
        request.parseFalseExtraKeys()?.forEach {
            fullscreenAd.setExtraParameter(it, "false")
        }
        this.fullscreenAd = fullscreenAd
        fullscreenAd.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {
        super.onAdLoaded(ad)
        val request = pendingRequest ?: return
        pendingRequest = null

        // The ad value is reset through clearAdValue before the adapter is handed to the request.
        ad.asAppLovinAd()?.clearAdValue()

        (request as FullscreenRequest).setLoadedAd(this)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener?.onUserEarnedReward(this)
    }

    final override fun showScreen(listener: AdCallback) {
        val fullscreenAd = fullscreenAd
        if (fullscreenAd == null) {
            // NOT_READY is reported when no ad was created yet or destroy has cleared it.
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
            return
        }

        fullscreenAd.showAd(
            null, null,
            listener.getContextService().getActivity()
        )
        // onAdShowed is reported right after showAd is called, not from a MAX display callback.
        // Display failures still arrive through onAdDisplayFailed.
        listener.onAdShowed(this)
    }

    /**
     * Open so a subclass can build the ad differently. The default uses the format's label and the
     * core SDK of the context's AppLovin instance.
     */
    open fun createFullscreenAd(context: Context, unitId: String): MaxFullscreenAdImpl {
        val label = format.label
        val sdk = AppLovinSdk.getInstance(context)
        return MaxFullscreenAdImpl(unitId, format, this, label, sdk.coreSdk, context)
    }

}
