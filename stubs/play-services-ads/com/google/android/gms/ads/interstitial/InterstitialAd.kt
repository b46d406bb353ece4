// Stand-in for Google Mobile Ads' interstitial (play-services-ads, an AAR not served here): loads and shows by ../Host.kt.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.*

class InterstitialAd private constructor() : FullScreenAd() {
    companion object {
        fun load(context: Context, unitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            Host.load(context, unitId, request, AdFormat.INTERSTITIAL, InterstitialAd(), callback)
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
