/*
 * Adapts SDK ad callbacks for an app open ad into calls on an optional MaxAppOpenAdapterListener,
 * so each event is dropped while no listener is set. On load success the ad is first recorded in
 * BaseBridge. Impression and load events pass a creative id bundle when the ad has one.
 */
package com.velvovik.adapters.applovin.core

import android.os.Bundle
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat2

internal class AppOpenBridge(floor: Double) : BaseBridge(AdFormat2.APP_OPEN, floor) {

    private var appOpenListener: MaxAppOpenAdapterListener? = null

    fun setAppOpenListener(listener: MaxAppOpenAdapterListener?) {
        this.appOpenListener = listener
    }


    override fun onAdClicked(ad: MediationAd) {
        appOpenListener?.onAppOpenAdClicked()
    }

    override fun onAdImpression(ad: MediationAd) {
        appOpenListener?.onAppOpenAdDisplayed(getCreativeBundle(ad))
    }

    override fun onAdDismissed(ad: MediationAd) {
        appOpenListener?.onAppOpenAdHidden()
    }

    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        super.onAdLoadSuccess(request, ad)
        // super stores the ad before MAX hears of the load, so a show call made from the loaded
        // callback finds it.
        appOpenListener?.onAppOpenAdLoaded(getCreativeBundle(ad))
    }

    override fun onLoadFailed(error: MaxAdapterError) {
        appOpenListener?.onAppOpenAdLoadFailed(error)
    }

    override fun onDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) {
        appOpenListener?.onAppOpenAdDisplayFailed(error, extraInfo)
    }

    override fun destroy() {
        super.destroy()
        // Cleared after super.destroy, so later callbacks from the destroyed ad reach no listener.
        appOpenListener = null
    }
}
