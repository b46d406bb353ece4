// Stand-in for Google Mobile Ads' rewarded ad (play-services-ads, an AAR not served here): loads and shows by ../Host.kt,
// the reward given before the dismissal.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.*

class RewardedAd private constructor() : FullScreenAd() {
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) = Host.show(this, activity, listener)

    companion object {
        fun load(context: Context, unitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            Host.load(context, unitId, request, AdFormat.REWARDED, RewardedAd(), callback)
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

interface RewardItem
