package com.velvovik.adapters.chartboost

import android.app.Application
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * Chartboost's entry in the SDK: starts the Chartboost SDK with the source's "app_id" and
 * "app_signature"; one ChartboostAd caches each banner, interstitial and rewarded load.
 */
class ChartboostAdapter : SdkAdapter() {
    private val mediation = Mediation("CAS", AdNetwork.SDK_VERSION, AdNetwork.SDK_VERSION)

    override fun getSDKVersion(): String? = Chartboost.getSDKVersion()

    override fun initialize(app: Application) {
        Chartboost.startWithAppId(app, config.getString("app_id"), config.getString("app_signature"))
        onInitialized(null)
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? = when (request.format) {
        AdFormat.NATIVE, AdFormat.APP_OPEN -> null.also { request.fail(AdError2.NOT_SUPPORTED) }
        else -> ChartboostAd(request, mediation)
    }
}
