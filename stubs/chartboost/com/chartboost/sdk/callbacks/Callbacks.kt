/* Stand-in for the Chartboost SDK; the rule is in com/chartboost/sdk/Chartboost.kt. */
package com.chartboost.sdk.callbacks

import com.chartboost.sdk.events.*

interface AdCallback {
    fun onAdLoaded(event: CacheEvent, e: CacheError?)
    fun onAdRequestedToShow(event: ShowEvent)
    fun onAdShown(event: ShowEvent, e: ShowError?)
    fun onAdClicked(event: ClickEvent, e: ClickError?)
    fun onImpressionRecorded(event: ImpressionEvent)
}

interface BannerCallback : AdCallback

interface DismissibleAdCallback : AdCallback {
    fun onAdDismiss(event: DismissEvent)
    fun onAdExpired(event: ExpirationEvent)
}

interface InterstitialCallback : DismissibleAdCallback

interface RewardedCallback : DismissibleAdCallback {
    fun onRewardEarned(event: RewardEvent)
}
