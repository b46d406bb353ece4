/*
 * Adapts SDK callbacks for a rewarded ad into calls on an optional MaxRewardedAdapterListener. A
 * flag is reset on every load and set when the SDK reports an earned reward. At dismissal it
 * decides whether MAX gets the default reward before the hidden event.
 */
package com.velvovik.adapters.applovin.core

import android.os.Bundle
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat2

internal class RewardedBridge(floor: Double) : BaseBridge(AdFormat2.REWARDED, floor) {

    private var rewardedListener: MaxRewardedAdapterListener? = null
    /**
     * True once the user has earned a reward for the current ad; it is read only when the ad is
     * dismissed.
     */
    private var userRewarded = false

    fun setRewardedListener(listener: MaxRewardedAdapterListener?) {
        this.rewardedListener = listener
    }

    override fun onAdClicked(ad: MediationAd) {
        rewardedListener?.onRewardedAdClicked()
    }

    override fun onAdImpression(ad: MediationAd) {
        rewardedListener?.onRewardedAdDisplayed(getCreativeBundle(ad))
    }

    override fun onUserEarnedReward(ad: MediationAd) {
        userRewarded = true
    }

    override fun onAdDismissed(ad: MediationAd) {
        // The reward is sent before onRewardedAdHidden. With no listener, both calls are skipped.
        val listener = rewardedListener ?: return
        if (userRewarded) {
            listener.onUserRewarded(AppLovinAdapterUtils.defaultReward)
        }
        listener.onRewardedAdHidden()
    }

    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        super.onAdLoadSuccess(request, ad)
        // Reset after super stores the new ad, so a reward earned on an earlier ad does not carry
        // over.
        userRewarded = false
        rewardedListener?.onRewardedAdLoaded(getCreativeBundle(ad))
    }

    override fun onLoadFailed(error: MaxAdapterError) {
        rewardedListener?.onRewardedAdLoadFailed(error)
    }

    override fun onDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) {
        rewardedListener?.onRewardedAdDisplayFailed(error, extraInfo)
    }

    override fun destroy() {
        super.destroy()
        rewardedListener = null
    }
}
