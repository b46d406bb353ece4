/* Stand-in for the AppLovin MAX SDK (not served here): the public MAX types the project calls. */
package com.applovin.mediation

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdkUtils

interface MaxAd {
    val format: MaxAdFormat
    val adUnitId: String
    val size: AppLovinSdkUtils.Size
    val waterfall: MaxAdWaterfallInfo?
    val networkName: String
    val networkPlacement: String
    val revenue: Double
    val revenuePrecision: String
    val creativeId: String?
    val nativeAd: MaxNativeAd?
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(id: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}

interface MaxReward {
    val label: String
    val amount: Int
}

interface MaxError {
    val code: Int
    val message: String
    val mediatedNetworkErrorMessage: String
    val waterfall: MaxAdWaterfallInfo?
}

class MaxAdWaterfallInfo(val networkResponses: List<MaxNetworkResponseInfo>)

class MaxNetworkResponseInfo(val adLoadState: AdLoadState, val mediatedNetwork: MaxMediatedNetworkInfo) {
    /**
     * The stub's load states are only loaded and failed to load, so a network that MAX never tried
     * to load has no state here, unlike MAX's own AdLoadState, which also has
     * AD_LOAD_NOT_ATTEMPTED.
     */
    enum class AdLoadState { AD_LOADED, FAILED_TO_LOAD }
}

class MaxMediatedNetworkInfo(val adapterClassName: String)

class MaxAdViewConfiguration private constructor(
    val adaptiveType: AdaptiveType, val adaptiveWidth: Int, val inlineMaximumHeight: Int
) {
    enum class AdaptiveType { ANCHORED, INLINE }

    class Builder {
        private var type = AdaptiveType.ANCHORED
        private var width = -1
        private var height = -1
        fun setAdaptiveType(type: AdaptiveType) = apply { this.type = type }
        fun setAdaptiveWidth(width: Int) = apply { this.width = width }
        fun setInlineMaximumHeight(height: Int) = apply { this.height = height }
        fun build() = MaxAdViewConfiguration(type, width, height)
    }

    companion object {
        fun builder() = Builder()
    }
}
