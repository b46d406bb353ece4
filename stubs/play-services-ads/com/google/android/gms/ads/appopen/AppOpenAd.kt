// Stand-in for Google Mobile Ads' app-open ad (play-services-ads, an AAR not served here): loads and shows by ../Host.kt.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.*

class AppOpenAd private constructor() : FullScreenAd() {
    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        fun load(context: Context, unitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            Host.load(context, unitId, request, AdFormat.APP_OPEN_AD, AppOpenAd(), callback)
    }
}
