package com.velvovik.plugin.flutter

import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.nativead.FlutterNativeAdPayload
import com.velvovik.internal.content.screen.ScreenAdCallback
import com.velvovik.sdk.AdFormat
import errors.AdError2

/** The listener of a native ad loader (the Flutter plugin's, or an app's). */
interface FlutterNativeAd {
    fun onNativeAdLoaded(payload: FlutterNativeAdPayload, contentInfo: AdImpression)
    fun onNativeAdFailedToLoad(error: AdError2)
}

/** The listener of a full-screen ad (the Flutter plugin's, or an app's). */
interface FlutterScreenAd : ScreenAdCallback {
    fun onAdLoaded(impression: AdImpression) {}
    fun onAdShowed(impression: AdImpression) {}
    fun onAdClicked(impression: AdImpression) {}
    fun onAdDismissed(impression: AdImpression) {}
    fun onUserEarnedReward(impression: AdImpression) {}
    fun onAdFailedToLoad(format: AdFormat, error: AdError2) {}
    fun onAdFailedToShow(format: AdFormat, error: AdError2) {}
}
