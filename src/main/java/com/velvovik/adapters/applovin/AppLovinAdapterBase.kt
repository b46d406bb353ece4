/*
 * Bridges AppLovin MAX ad callbacks to the mediation layer. A subclass stores its request in
 * pendingRequest before loading, and the load callbacks here then either fill ad information and
 * check the waterfall, or fail that request. Clicks, dismissals, revenue and display failures go
 * to the shared listener, and revenue also stands in for the impression event. adData is chosen
 * when a load succeeds and is reused when revenue arrives, so both calls to fillAdInformation see
 * the same winner data.
 */
package com.velvovik.adapters.applovin

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.velvovik.adapters.applovin.core.AppLovinAdapterUtils
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd

internal abstract class AppLovinAdapterBase : BidInfo(), AdLoader2, CreativeInfo, MaxAdListener, MaxAdRevenueListener {

    /**
     * Set by subclasses before each load. The base onAdLoaded leaves it in place so the subclass
     * override can still complete the request, while a failed load clears it here.
     */
    var pendingRequest: AdRequest2? = null
    /**
     * Holds the applyWinnerAd result from the latest successful load, and stays null if that call
     * gave no winner.
     */
    private var adData: MediationAd? = null

    override fun onAdDisplayed(ad: MaxAd) {
        // Impressions are reported from onAdRevenuePaid
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onAdClicked(this)
    }

    override fun onAdHidden(ad: MaxAd) {
        listener?.onAdDismissed(this)
    }

    override fun onAdLoaded(ad: MaxAd) {
        val request = pendingRequest

        // A load callback with no stored request is logged and ignored, so no ad information is
        // filled.
        if (request == null) {
            Log.e("CAS.AI_C", "Invalid load state. Ad loaded but not request found")
            return
        }

        adData = AppLovinAdapterUtils.applyWinnerAd(ad)
        AppLovinAdapterUtils.fillAdInformation(this, ad, adData, request)
        // The ad is removed from the SDK tracker only when a winner was applied.
        if (adData != null) {
            ad.asAppLovinAd()?.let { AppLovinAdapterUtils.sdk?.removeWinningAd(it) }
        }
        ad.waterfall?.let { it.validateWaterfall(request) }
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        AppLovinAdapterUtils.fillAdInformation(this, ad, adData, null)
        listener?.onAdImpression(this)
    }

    override fun onAdLoadFailed(id: String, error: MaxError) {
        // A local copy is needed because the property is mutable and is cleared below.
        val pendingRequest = pendingRequest
        if (pendingRequest != null) {
            val sdkError = error.toSdkError()
            (pendingRequest as ContentAdRequest).fail(sdkError)
            error.waterfall?.let {
                it.validateWaterfall(pendingRequest)
            }
            this.pendingRequest = null
        } else {
            // With no load in progress, a load failure is reported to the listener as a failure to
            // show.
            reportShowError(error)
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        reportShowError(error)
    }

    private fun reportShowError(error: MaxError) {
        listener?.onAdFailedToShow(this, error.toSdkError())
    }

    override fun destroy() {
        super.destroy()
        pendingRequest = null
    }
}
