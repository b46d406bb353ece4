/*
 * Each loader passes itself to Pangle's loadAd as the listener, so the result arrives at the same
 * object that createLoader returned. Its PangleBidAd base is built before the subclass init runs,
 * so that base already exists when loadAd is called.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo

// One loader per format: each starts the Pangle load of its slot (with a won bid's markup, if
// any) in its constructor, and PangleBidAd takes the result.

private fun <T : PAGRequest> T.withMarkup(request: AdRequest2) = apply { setAdString(request.adMarkup) }

internal class PangleBannerLoader(request: AdContext) : PangleBidAd(request), CreativeInfo {
    /**
     * Only the banner request takes a size, read from request.getBannerSize().
     */
    init { PAGBannerAd.loadAd(request.unitId, PAGBannerRequest(request.getBannerSize()).withMarkup(request), this) }
}

internal class PangleInterstitialLoader(request: AdRequest2) : PangleBidAd(request), CreativeInfo {
    /**
     * The interstitial, rewarded and app-open requests carry just the unit id and the optional
     * markup.
     */
    init { PAGInterstitialAd.loadAd(request.unitId, PAGInterstitialRequest().withMarkup(request), this) }
}

internal class PangleRewardedLoader(request: AdRequest2) : PangleBidAd(request), CreativeInfo {
    init { PAGRewardedAd.loadAd(request.unitId, PAGRewardedRequest().withMarkup(request), this) }
}

internal class PangleAppOpenLoader(request: AdRequest2) : PangleBidAd(request), CreativeInfo {
    init { PAGAppOpenAd.loadAd(request.unitId, PAGAppOpenRequest().withMarkup(request), this) }
}

internal class PangleNativeLoader(request: AdRequest2) : PangleBidAd(request), CreativeInfo {
    /**
     * The native request has the same shape, and PangleBidAd receives its result like the other
     * formats.
     */
    init { PAGNativeAd.loadAd(request.unitId, PAGNativeRequest().withMarkup(request), this) }
}
