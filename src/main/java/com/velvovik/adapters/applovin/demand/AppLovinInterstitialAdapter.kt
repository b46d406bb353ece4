/*
 * Loads and shows AppLovin fullscreen ads for the mediation layer, and serves as the base for the
 * banner and rewarded adapters. loadAd stores the request and asks AppLovin's ad service for an ad
 * by bid token or by zone id. The SDK then calls adReceived or failedToReceiveAd, which complete
 * the stored request once and clear it. showScreen renders the stored ad, and display and click
 * events are forwarded to the listener.
 */
package com.velvovik.adapters.applovin.demand

import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinSdk
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import errors.AdError

internal open class AppLovinInterstitialAdapter : BidInfo(), AdLoader2, CreativeInfo, AppLovinAdLoadListener,
    AppLovinAdDisplayListener, AppLovinAdClickListener, RewardedAdapter {

    /**
     * Pending request, set by loadAd and cleared when a load outcome arrives, so a late or
     * repeated callback finds null.
     */
    private var request: AdRequest? = null
    private var ad: AppLovinAd? = null

    final override fun adDisplayed(ad: AppLovinAd) {
        listener?.onAdImpression(this)
    }

    final override fun adClicked(ad: AppLovinAd) {
        listener?.onAdClicked(this)
    }

    override fun adHidden(ad: AppLovinAd) {
        listener?.onAdDismissed(this)
    }

    final override fun failedToReceiveAd(errorCode: Int) {
        // A null request means the load already finished or the adapter was destroyed, so the
        // failure is ignored.
        val request = request ?: return
        this.request = null
        val error = errorCode.convertError()
        request.let { it as ContentAdRequest }.fail(error)
    }

    private fun Int.convertError(): AdError {
        // For example, 204 becomes NoFill, and an unlisted code such as -5 becomes code 0 with the
        // message "Unspecified error code -5".
        return when (this) {
            204 -> AdError.NoFill
            -22 -> AdError.Cancelled
            -1009 -> AdError.NoConnection
            -1001 -> AdError.Timeout
            -7 -> AdError(10, "Invalid Zone Id")
            -202, -201, -200 -> AdError(0, "Device memory may be out of space")
            -800 -> AdError(0, "Invalid response or wrong OS")
            else -> AdError(0, "Unspecified error code $this")
        }
    }

    override fun adReceived(ad: AppLovinAd) {
        this.ad = ad
        // The rewarded subclass reuses this FullscreenRequest path, while the banner subclass
        // overrides it.
        request?.let { it as FullscreenRequest }?.onAdLoaded(this)
        request = null
    }

    override fun loadAd(request: AdRequest) {
        this.request = request
        val adService = AppLovinSdk.getInstance(ServiceLocator.contextService.getApplication()).adService
        request as ContentAdRequest
        val token = request.bidResponse
        // A bid token takes precedence; without one, the placement id is used as the AppLovin zone
        // id.
        if (token != null)
            adService.loadNextAdForAdToken(token, this)
        else
            adService.loadNextAdForZoneId(request.placementId, this)
    }

    override fun destroy() {
        super.destroy()
        request = null
        ad = null
    }

    override fun showScreen(listener: AdCallback) {
        val ad = ad
        if (ad == null) {
            listener.onAdFailedToShow(this, AdError.NotReady)
            return
        }
        // A new interstitial object is created for each show. The listener argument is used only
        // for the not-ready failure; show events arrive through this adapter's display and click
        // callbacks.
        val interstitialAd = AppLovinInterstitialAd.create()
        interstitialAd.setAdClickListener(this)
        interstitialAd.setAdDisplayListener(this)
        interstitialAd.showAndRender(ad)
    }

    fun getRequest(): AdRequest? {
        return request
    }

    fun setRequest(request: AdRequest?) {
        this.request = request
    }

    fun getAd(): AppLovinAd? {
        return ad
    }

    fun setAd(ad: AppLovinAd?) {
        this.ad = ad
    }

}
