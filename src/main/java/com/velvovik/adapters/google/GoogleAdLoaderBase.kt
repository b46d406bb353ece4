/*
 * Bridges Google load and ad callbacks to the SDK request and the loaded BidInfo for the loader
 * subclasses. While a load is pending, request is set and a failure goes to its onFailure.
 * bindResponse then stores the ad, builds the wrapper from the response info and clears request.
 * After that, click, impression, paid and failure events go to the ad's listener instead.
 */
package com.velvovik.adapters.google

import com.velvovik.adapters.google.core.AdRouter
import com.velvovik.adapters.google.core.CoreAdHost
import com.velvovik.adapters.google.core.GoogleAdBridge
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidInfo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

abstract class GoogleAdLoaderBase(
    request: AdRequest2
) : AdListener(), OnPaidEventListener, CoreAdHost {

    /**
     * Cleared by the first failure or by bindResponse, so a later failure is reported as a show
     * failure, not a load failure.
     */
    private var request: AdRequest2? = request
    override var adapterCallback: GoogleAdBridge? = null

    private var wrapper: MediationBridge? = null
    private var adContent: BidInfo? = null

    final override fun onAdClicked() {
        adContent?.let {
            it.getListener()?.onAdClicked(it)
        }
    }

    final override fun onAdFailedToLoad(error: LoadAdError) {
        request?.let {
            request = null
            (it as ContentAdRequest).onFailure(error.mapLoadError())
            return
        }
        adContent?.let {
            it.getListener()?.onAdFailedToShow(it, error.mapLoadError())
        }
    }

    final override fun onAdImpression() {
        adContent?.let { it.reportImpression(wrapper) }
    }

    final override fun onPaidEvent(value: AdValue) {
        adContent?.let { it.updateRevenueAndReportImpression(value, wrapper) }
    }

    fun getWrapper() = wrapper
    fun getRequest() = request

    fun bindResponse(ad: BidInfo, info: ResponseInfo?) {
        // The wrapper is built only when response info exists and the request is still pending;
        // otherwise it stays null and impressions are reported without one.
        wrapper = if (info != null && request != null) {
            AdRouter.applyResponseInfo(ad, this, info, request!!)
        } else null
        adContent = ad
        request = null
    }
}
