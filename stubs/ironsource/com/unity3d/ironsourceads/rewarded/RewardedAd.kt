/* Stand-in for ironSource's bidding rewarded ad (com.unity3d.ironsourceads.rewarded; the SDK is not served here):
   loads by the rule in com/unity3d/ironsourceads/AdSize.kt; show: shown, reward, dismissed; a second show fails (509). */
package com.unity3d.ironsourceads.rewarded

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.AdInfo
import com.unity3d.ironsourceads.answerLoad

class RewardedAdRequest private constructor(val adUnitId: String, val bidResponse: String) {
    class Builder(private val adUnitId: String, private val bidResponse: String) {
        fun build() = RewardedAdRequest(adUnitId, bidResponse)
    }
}

object RewardedAdLoader {
    @JvmStatic
    fun loadAd(request: RewardedAdRequest, listener: RewardedAdLoaderListener) = answerLoad(request.adUnitId,
        request.bidResponse, ::RewardedAd, listener::onRewardedAdLoaded, listener::onRewardedAdLoadFailed)
}

class RewardedAd(val adInfo: AdInfo) {
    private var listener: RewardedAdListener? = null
    var isReadyToShow = true
        private set

    fun setListener(listener: RewardedAdListener?) {
        this.listener = listener
    }

    /**
     * The activity is ignored in this stub, which displays nothing and reports shown, reward and
     * dismissed back to back, unlike ironSource, which opens the ad and reports dismissed once the
     * user closes it.
     */
    fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            if (!isReadyToShow) listener?.onRewardedAdFailedToShow(this, IronSourceError(509, "No ads to show"))
            else {
                isReadyToShow = false
                listener?.onRewardedAdShown(this)
                listener?.onUserEarnedReward(this)
                listener?.onRewardedAdDismissed(this)
            }
        }
    }
}

interface RewardedAdLoaderListener {
    fun onRewardedAdLoaded(rewardedAd: RewardedAd)
    fun onRewardedAdLoadFailed(error: IronSourceError)
}

interface RewardedAdListener {
    fun onRewardedAdShown(rewardedAd: RewardedAd)
    fun onRewardedAdFailedToShow(rewardedAd: RewardedAd, error: IronSourceError)
    fun onRewardedAdClicked(rewardedAd: RewardedAd)
    fun onRewardedAdDismissed(rewardedAd: RewardedAd)
    fun onUserEarnedReward(rewardedAd: RewardedAd)
}
