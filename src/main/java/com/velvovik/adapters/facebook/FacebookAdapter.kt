package com.velvovik.adapters.facebook

import android.app.Application
import com.facebook.ads.AdSize
import com.facebook.ads.AudienceNetworkAds
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * Meta Audience Network's entry in the SDK: starts the Audience Network SDK and creates this
 * folder's ad for each format; each ad starts its load (by placement id, with the won bid if any).
 */
class FacebookAdapter : SdkAdapter() {

    override fun initialize(app: Application) {
        AudienceNetworkAds.initialize(app)
        onInitialized(null)
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? = when (request.format) {
        AdFormat.INTERSTITIAL -> FacebookInterstitial(request as FullscreenRequest)
        AdFormat.REWARDED -> FacebookRewarded(request as FullscreenRequest)
        AdFormat.NATIVE -> FacebookNative(request as NativeRequest)
        AdFormat.APP_OPEN -> null.also { request.fail(AdError2.NOT_SUPPORTED) }
        else -> FacebookBanner(request as BannerRequest2, when ((request as BannerRequest2).sizeType) {
            1 -> AdSize.BANNER_HEIGHT_90
            2 -> AdSize.RECTANGLE_HEIGHT_250
            else -> AdSize.BANNER_HEIGHT_50
        })
    }
}
