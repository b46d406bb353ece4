/*
 * Creates Google loaders for this SDK's ad requests, one per format, and hands the bidding signal
 * to a query-info callback.
 */
package com.velvovik.adapters.google

import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat

/** Google Mobile Ads in this SDK: a loader per format (each starts itself) and the bidding signal. */
class GoogleAdapter : SdkAdapter() {
    /**
     * Each cast depends on the request's runtime type matching its format; a mismatch throws
     * ClassCastException. Any format not listed here, banners included, falls through to
     * GoogleBannerLoader with the request cast to AdContext.
     */
    override fun createLoader(request: AdRequest2): CreativeInfo = when (request.format) {
        AdFormat.INTERSTITIAL -> GoogleInterstitialLoader(request as FullscreenRequest)
        AdFormat.REWARDED -> GoogleRewardedLoader(request as FullscreenRequest)
        AdFormat.APP_OPEN -> GoogleAppOpenLoader(request as FullscreenRequest)
        AdFormat.NATIVE -> GoogleNativeLoader(request as NativeRequest)
        else -> GoogleBannerLoader(request as AdContext)
    }

    /**
     * Builds a GoogleQueryInfoCallback for this bid request and returns whatever its
     * generateQueryInfo call returns.
     */
    override fun collectSignals(request: BidRequest) = GoogleQueryInfoCallback(request).generateQueryInfo()
}
