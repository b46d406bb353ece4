/*
 * Drives an IronSource demand-only interstitial or rewarded video through the static IronSource
 * API, choosing the format once from the request. loadAd must come first, because it stores the
 * unit id that showScreen later uses. Both load and show register the shared
 * DemandOnlyFullScreenManager as the format's listener before calling IronSource, and destroy
 * removes this ad from that manager.
 */
package com.velvovik.adapters.ironsource.demand

import android.app.Activity
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAdRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat2
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource
import errors.AdError2

class IronSourceDemandOnlyAd(
    request: FullscreenRequest
) : MediationAdRequest(), RewardedAdapter, CreativeInfo {

    /**
     * Fixed at construction: REWARDED uses the rewarded video calls, and every other format uses
     * the interstitial calls.
     */
    private val rewarded = (request as ContentAdRequest).format == AdFormat2.REWARDED

    var request: FullscreenRequest? = request

    override fun destroy() {
        super.destroy()
        DemandOnlyFullScreenManager.removeAd(this)
    }

    override fun showScreen(listener: AdCallback) {
        val context = listener.getContextService()
        // The current activity, when there is one, is pushed to IronSource's context provider
        // before showing.
        context.getActivity()?.let {
            ContextProvider.getInstance().updateActivity(it)
        }

        if (rewarded) {
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(unitId)) {
                // The manager is registered again right before showing, so show events are routed
                // through it.
                IronSource.setISDemandOnlyRewardedVideoListener(DemandOnlyFullScreenManager)
                IronSource.showISDemandOnlyRewardedVideo(unitId)
                return
            }
        } else {
            if (IronSource.isISDemandOnlyInterstitialReady(unitId)) {
                IronSource.setISDemandOnlyInterstitialListener(DemandOnlyFullScreenManager)
                IronSource.showISDemandOnlyInterstitial(unitId)
                return
            }
        }
        // Reached only when the unit is not available for its format, which includes a load that
        // has not finished or failed.
        listener.onAdFailedToShow(this, AdError2.NOT_READY)
    }

    fun loadAd(activity: Activity, unitId: String) {
        this.unitId = unitId
        if (rewarded) {
            IronSource.setISDemandOnlyRewardedVideoListener(DemandOnlyFullScreenManager)
            IronSource.loadISDemandOnlyRewardedVideo(activity, unitId)
        } else {
            IronSource.setISDemandOnlyInterstitialListener(DemandOnlyFullScreenManager)
            IronSource.loadISDemandOnlyInterstitial(activity, unitId)
        }
    }
}
