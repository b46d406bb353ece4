/*
 * Loads a LevelPlay rewarded ad on construction and forwards its load, display, reward and
 * impression callbacks to the pending request and the ad's listener. The request is kept only
 * until the first load result. The ad from BridgeRegistry and the latest auctionId feed the
 * info-change and impression updates. The impression listener is added when showing and removed in
 * destroy, and a reward callback reports onUserEarnedReward without passing on any reward details.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.adapters.ironsource.core.BridgeRegistry
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.RewardedAdapter
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

class IronSourceRewardedAd(request: FullscreenRequest) : BidInfo(), CreativeInfo,
    RewardedAdapter,
    LevelPlayRewardedAdListener,
    LevelPlayImpressionDataListener {

    private val rewardedAd: LevelPlayRewardedAd
    private var request: FullscreenRequest? = request
    private var ad: MediationAd? = null
    /**
     * Set on every load and info change; notifyImpression reports only impressions whose auctionId
     * matches it.
     */
    private var auctionId: String = ""

    init {
        BridgeRegistry.registerBridge(request)
        // A zero or negative bid floor creates the ad without a config.
        rewardedAd = if ((request as ContentAdRequest).bidFloor > 0.0) {
            LevelPlayRewardedAd(
                request.adUnitId,
                LevelPlayRewardedAd.Config.Builder()
                    .setBidFloor(request.bidFloor)
                    .build()
            )
        } else {
            LevelPlayRewardedAd(request.adUnitId)
        }
        rewardedAd.setListener(this)
        rewardedAd.loadAd()
    }

    override fun destroy() {
        super.destroy()
        LevelPlay.removeImpressionDataListener(this)
    }

    override fun showScreen(listener: AdCallback) {
        val activity = listener.requireUIContext(this)
        // Returns without showing or adding the impression listener when no UI context is
        // available.
        if (activity == null) return

        LevelPlay.addImpressionDataListener(this)
        rewardedAd.showAd(activity)
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        applyAdInfoWithInformation(adInfo, ad)
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        val request = request ?: return
        // Nulling the request first means a repeated load or a later failure callback finds
        // nothing and returns.
        this.request = null

        ad = BridgeRegistry.applyCoreAd(this, request, adInfo)
        request.onAdReady(this)
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        val request = request ?: return
        // The bridge is dropped by the request's unitId, and the request is cleared only after the
        // failure is delivered.
        BridgeRegistry.discardBridge(request.unitId)
        (request as ContentAdRequest).onLoadFailed(error.toAdError())
        this.request = null
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // Shown is reported once LevelPlay displays the ad, so a failed display is never a show.
        listener?.onAdShowed(this)
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        listener?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        listener?.onAdClicked(this)
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        listener?.onAdDismissed(this)
    }

    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        // Only the reward event is forwarded; the LevelPlayReward itself is not passed on.
        listener?.onUserEarnedReward(this)
    }

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        notifyImpression(impressionData, auctionId, ad)
    }
}
