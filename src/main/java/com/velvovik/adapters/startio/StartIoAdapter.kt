package com.velvovik.adapters.startio

import android.app.Application
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * Start.io's entry in the SDK: starts the Start.io SDK with the source's "app_id" and creates this
 * folder's loader for each format (the banner loads on the UI thread, the others in their constructor).
 */
class StartIoAdapter : SdkAdapter() {

    override fun initialize(app: Application) {
        StartAppSDK.init(app, config.getString("app_id"), false)
        onInitialized(null)
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? = when (request.format) {
        AdFormat.INTERSTITIAL -> StartIoFullscreenAd(request as FullscreenRequest, StartAppAd.AdMode.AUTOMATIC)
        AdFormat.REWARDED -> StartIoFullscreenAd(request as FullscreenRequest, StartAppAd.AdMode.REWARDED_VIDEO)
        AdFormat.NATIVE -> StartIoNativeLoader(request as NativeRequest)
        AdFormat.APP_OPEN -> null.also { request.fail(AdError2.NOT_SUPPORTED) }
        else -> StartIoBannerAd()
    }
}
