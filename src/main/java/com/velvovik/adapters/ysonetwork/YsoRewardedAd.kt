/*
 * Keeps all of the interstitial adapter's load and close handling, including the reward callback,
 * and swaps only the show call for rewardedShow.
 */
package com.velvovik.adapters.ysonetwork

import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.RewardedRequest
import com.ysocorp.ysonetwork.YsoNetwork

class YsoRewardedAd(
    request: RewardedRequest
) : YsoInterstitialAd(request) {

    override fun showScreen(listener: AdCallback) {
        val activity = listener.requireUIContext(this) ?: return
        YsoNetwork.rewardedShow(auctionId, this, activity)
    }
}
