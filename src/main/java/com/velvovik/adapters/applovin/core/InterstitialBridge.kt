/*
 * Forwards internal interstitial lifecycle events to the MAX interstitial listener, attaching
 * creative bundles on load and display. The listener is cleared on destroy, so later events are
 * dropped.
 */
package com.velvovik.adapters.applovin.core

import android.os.Bundle
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat2

class InterstitialBridge(floor: Double)
    : BaseBridge(AdFormat2.INTERSTITIAL, floor) {

    var listener: MaxInterstitialAdapterListener? = null

    /**
     * Nothing is reported here; MAX learns the ad is displayed from onAdImpression instead.
     */
    override fun onAdShowed(ad: MediationAd) {}

    override fun onAdClicked(ad: MediationAd) {
        listener?.onInterstitialAdClicked()
    }

    override fun onAdDismissed(ad: MediationAd) {
        listener?.onInterstitialAdHidden()
    }

    override fun onAdImpression(ad: MediationAd) {
        listener?.onInterstitialAdDisplayed(getCreativeBundle(ad))
    }

    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        // The base class handles the load before MAX is told the ad is loaded.
        super.onAdLoadSuccess(request, ad)
        listener?.apply {
            onInterstitialAdLoaded(getCreativeBundle(ad))
        }
    }

    override fun destroy() {
        super.destroy()
        // Cleared after the base cleanup, so any callback arriving afterwards reaches no listener.
        listener = null
    }

    override fun onLoadFailed(error: MaxAdapterError) {
        listener?.onInterstitialAdLoadFailed(error)
    }

    override fun onDisplayFailed(error: MaxAdapterError, bundle: Bundle?) {
        listener?.onInterstitialAdDisplayFailed(error, bundle)
    }
}
