package com.velvovik.adapters.dtexchange

import android.app.Application
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * DT Exchange's entry in the SDK: starts the Marketplace SDK with the source's "app_id" and creates
 * this folder's ad for each format; each ad requests its spot (or loads its won bid) at once.
 */
class DTExchangeAdapter : SdkAdapter() {

    override fun getSDKVersion(): String? = InneractiveAdManager.getVersion()

    override fun initialize(app: Application) {
        InneractiveAdManager.initialize(app, config.getString("app_id"))
        onInitialized(null)
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? = when (request.format) {
        AdFormat.INTERSTITIAL, AdFormat.REWARDED -> FullscreenAd(request as FullscreenRequest)
        AdFormat.NATIVE, AdFormat.APP_OPEN -> null.also { request.fail(AdError2.NOT_SUPPORTED) }
        else -> BannerAd(request as AdContext)
    }
}
