/* Stand-in for the AppLovin MAX SDK (not served here): adapter errors and the custom-adapter contract MAX calls (only
   what the project needs). */
package com.applovin.mediation.adapter

import android.app.Activity
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters

class MaxAdapterError(
    code: Int, message: String, val thirdPartySdkErrorCode: Int = 0, val thirdPartySdkErrorMessage: String? = null
) : MaxErrorImpl(code, message, thirdPartySdkErrorMessage ?: "", null) {

    constructor(error: MaxAdapterError, thirdPartySdkErrorCode: Int, thirdPartySdkErrorMessage: String?) :
            this(error.code, error.message, thirdPartySdkErrorCode, thirdPartySdkErrorMessage)

    companion object {
        val NO_FILL = MaxAdapterError(204, "No Fill")
        val INTERNAL_ERROR = MaxAdapterError(-5200, "Internal Error")
        val INVALID_CONFIGURATION = MaxAdapterError(-5202, "Invalid Configuration")
        val NO_CONNECTION = MaxAdapterError(-5207, "No Connection")
        val TIMEOUT = MaxAdapterError(-5208, "Timeout")
        val AD_EXPIRED = MaxAdapterError(-5209, "Ad Expired")
        val AD_DISPLAY_FAILED = MaxAdapterError(-4205, "Ad Display Failed")
    }
}

/**
 * Unlike MAX, where this interface and each of the adapter interfaces below extend MaxAdapter,
 * this stub gives them no common supertype, so they carry only their load and show calls, and an
 * adapter built against them is not checked for MaxAdapter's other members.
 */
interface MaxInterstitialAdapter {
    fun loadInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener)
    fun showInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener)
}

interface MaxRewardedAdapter {
    fun loadRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener)
    fun showRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener)
}

interface MaxAppOpenAdapter {
    fun loadAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener)
    fun showAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener)
}

interface MaxAdViewAdapter {
    fun loadAdViewAd(parameters: MaxAdapterResponseParameters, format: MaxAdFormat, activity: Activity?, listener: MaxAdViewAdapterListener)
}

interface MaxNativeAdAdapter {
    fun loadNativeAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxNativeAdAdapterListener)
}
