/*
 * Wraps a loaded Google interstitial as an SDK ad. showScreen attaches a new full-screen listener,
 * which also receives paid events, and then shows the ad in the activity that the callback
 * supplies. destroy detaches that listener and releases the wrapper set by the loader.
 */
package com.velvovik.adapters.google

import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.google.android.gms.ads.interstitial.InterstitialAd

class GoogleInterstitialAd(
    ad: InterstitialAd
) : BidInfo(), RewardedAdapter {

    private val interstitialAd: InterstitialAd = ad

    private var wrapper: MediationBridge? = null

    override fun destroy() {
        super.destroy()
        interstitialAd.fullScreenContentCallback = null
        wrapper?.destroyAd()
        wrapper = null
    }

    override fun showScreen(listener: AdCallback) {
        // Nothing is shown when the callback yields no UI context.
        val activity = listener.requireUIContext(this) ?: return

        val contentListener = GoogleFullScreenListener(this, wrapper)
        interstitialAd.fullScreenContentCallback = contentListener
        interstitialAd.onPaidEventListener = contentListener
        interstitialAd.setImmersiveMode(true)
        interstitialAd.show(activity)
    }

    fun setWrapper(wrapper: MediationBridge?) {
        this.wrapper = wrapper
    }
}
