package com.velvovik.adapters.ironsource.demand

import errors.AdError
import com.velvovik.adapters.ironsource.toAdError
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

import java.util.concurrent.ConcurrentHashMap

/**
 * One shared listener for every demand-only interstitial and rewarded instance. The SDK passes
 * only the instance ID, so callbacks are routed through `ads`.
 */
object DemandOnlyFullScreenManager : ISDemandOnlyInterstitialListener,
    ISDemandOnlyRewardedVideoListener {

    /**
     * Keyed by instance ID, with at most one live ad per ID. Entries leave on close, load failure,
     * show failure or removeAd.
     */
    private val ads = ConcurrentHashMap<String, IronSourceDemandOnlyAd>()

    override fun onInterstitialAdClicked(instanceId: String?) {
        val ad = ads[instanceId] ?: return
        ad.listener?.onAdClicked(ad)
    }

    override fun onInterstitialAdClosed(instanceId: String?) {
        // Closing ends the ad here, so the entry is removed and later callbacks for this ID are
        // ignored.
        val ad = ads.remove(instanceId) ?: return
        ad.listener?.onAdDismissed(ad)
    }

    override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        val ad = ads.remove(instanceId) ?: return
        (ad.request as ContentAdRequest?)?.fail(error?.toAdError() ?: AdError.NO_FILL)
        ad.request = null
    }

    override fun onInterstitialAdOpened(instanceId: String?) {
        val ad = ads[instanceId] ?: return
        ad.listener?.onAdImpression(ad)
    }

    override fun onInterstitialAdReady(instanceId: String?) {
        val ad = ads[instanceId] ?: return
        ad.request?.ready(ad)
        // The entry stays for show callbacks. The request is cleared so a repeated ready callback
        // does nothing.
        ad.request = null
    }

    override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {
        val ad = ads.remove(instanceId) ?: return
        ad.listener?.onAdFailedToShow(ad, error?.toAdError() ?: AdError.NOT_READY)
    }

    override fun onRewardedVideoAdClicked(instanceId: String?) {
        // Rewarded callbacks reuse the interstitial handlers because both kinds live in the same
        // `ads` map.
        onInterstitialAdClicked(instanceId)
    }

    override fun onRewardedVideoAdClosed(instanceId: String?) {
        onInterstitialAdClosed(instanceId)
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        onInterstitialAdLoadFailed(instanceId, error)
    }

    override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
        onInterstitialAdReady(instanceId)
    }

    override fun onRewardedVideoAdOpened(instanceId: String?) {
        onInterstitialAdOpened(instanceId)
    }

    override fun onRewardedVideoAdRewarded(instanceId: String?) {
        val ad = ads[instanceId] ?: return
        ad.listener?.onUserEarnedReward(ad)
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
        onInterstitialAdShowFailed(instanceId, error)
    }

    fun createAd(request: FullscreenRequest): CreativeInfo? {
        // A second ad on an ID still in use would take over the first one's callbacks, so the new
        // request fails at once.
        return if (ads.containsKey((request as ContentAdRequest).instanceId)) {
            request.fail(AdError("The instance ID is already used"))
            null
        } else {
            // With no activity this returns null without failing the request or registering
            // anything.
            val activity = (request as ContentRequest).getActivity() ?: return null
            IronSourceDemandOnlyAd(request).also {
                // The ad is registered before loadAd so a callback delivered during loading finds
                // it.
                ads[request.instanceId] = it
                it.loadAd(activity, request.instanceId)
            }
        }
    }

    fun removeAd(ad: IronSourceDemandOnlyAd): Boolean {
        // The two-argument remove drops the entry only while it still maps to this ad, so a newer
        // ad under the same key survives.
        return ads.remove(ad.unitId, ad)
    }

}
