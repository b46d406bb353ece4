/* Stand-in for the AppLovin MAX SDK (not served here): the listeners MAX hands a custom adapter (events other than the
   load result have empty default bodies). */
package com.applovin.mediation.adapter.listeners

import android.os.Bundle
import android.view.View
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.nativeAds.MaxNativeAd

interface MaxInterstitialAdapterListener {
    fun onInterstitialAdLoaded(extraInfo: Bundle?)
    fun onInterstitialAdLoadFailed(error: MaxAdapterError)
    fun onInterstitialAdDisplayed(extraInfo: Bundle?) {}
    fun onInterstitialAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) {}
    fun onInterstitialAdClicked() {}
    fun onInterstitialAdHidden() {}
}

interface MaxRewardedAdapterListener {
    fun onRewardedAdLoaded(extraInfo: Bundle?)
    fun onRewardedAdLoadFailed(error: MaxAdapterError)
    fun onRewardedAdDisplayed(extraInfo: Bundle?) {}
    fun onRewardedAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) {}
    fun onRewardedAdClicked() {}
    fun onRewardedAdHidden() {}
    fun onUserRewarded(reward: MaxReward) {}
}

interface MaxAppOpenAdapterListener {
    fun onAppOpenAdLoaded(extraInfo: Bundle?)
    fun onAppOpenAdLoadFailed(error: MaxAdapterError)
    fun onAppOpenAdDisplayed(extraInfo: Bundle?) {}
    fun onAppOpenAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) {}
    fun onAppOpenAdClicked() {}
    fun onAppOpenAdHidden() {}
}

interface MaxAdViewAdapterListener {
    fun onAdViewAdLoaded(adView: View, extraInfo: Bundle?)
    fun onAdViewAdLoadFailed(error: MaxAdapterError)
    fun onAdViewAdDisplayed() {}
    fun onAdViewAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) {}
    fun onAdViewAdClicked() {}
}

interface MaxNativeAdAdapterListener {
    fun onNativeAdLoaded(nativeAd: MaxNativeAd, extraInfo: Bundle?)
    fun onNativeAdLoadFailed(error: MaxAdapterError)
    fun onNativeAdDisplayed(extraInfo: Bundle?) {}
    fun onNativeAdClicked() {}
}
