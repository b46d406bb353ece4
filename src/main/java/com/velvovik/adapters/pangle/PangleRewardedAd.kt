/*
 * Shows a loaded Pangle rewarded ad. showScreen registers this object for interaction events just
 * before showing the ad in the activity taken from the callback's context service. Dismiss, show,
 * click and reward events then go to the listener inherited from a supertype, and Pangle's show
 * event is reported as an impression.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.facebook.y_2

class PangleRewardedAd(private val rewardedAd: PAGRewardedAd) : BidInfo(), RewardedAdapter, PAGRewardedAdInteractionListener {

    override fun showScreen(listener: AdCallback) {
        // The interaction listener is attached only here, so no events are forwarded before the
        // first showScreen call.
        rewardedAd.setAdInteractionListener(this)
        rewardedAd.show(listener.contextService.getActivity())
    }

    override fun onAdDismissed() {
        listener?.onAdDismissed(this)
    }

    override fun onAdShowed() {
        listener?.onAdImpression(this)
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onUserEarnedReward(item: PAGRewardItem?) {
        listener?.onUserEarnedReward(this)
    }

    override fun onUserEarnedRewardFail(errorCode: Int, errorMessage: String?) {
    }
}
