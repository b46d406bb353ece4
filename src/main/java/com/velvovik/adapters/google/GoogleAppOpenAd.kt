/*
 * Wraps a loaded AppOpenAd so the mediation layer can show and destroy it. Each show attaches a
 * new GoogleFullScreenListener built with the current bridge, which handles both content and
 * paid-event callbacks. setWrapper has to run before showScreen for revenue to come from the
 * bridge.
 */
package com.velvovik.adapters.google

import android.app.Activity
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.google.android.gms.ads.appopen.AppOpenAd

internal class GoogleAppOpenAd(
    private val appOpenAd: AppOpenAd
) : BidInfo(), RewardedAdapter {

    private var wrapper: MediationBridge? = null

    override fun destroy() {
        super.destroy()
        // Clearing the callback stops events from reaching a listener after destroy.
        appOpenAd.fullScreenContentCallback = null
        wrapper?.destroyAd()
        wrapper = null
    }

    override fun showScreen(listener: AdCallback) {
        // Showing is abandoned when no activity is available.
        val activity: Activity = listener.requireUIContext(this) ?: return
        val adListener = GoogleFullScreenListener(this, wrapper)
        appOpenAd.fullScreenContentCallback = adListener
        appOpenAd.onPaidEventListener = adListener
        appOpenAd.setImmersiveMode(true)
        appOpenAd.show(activity)
    }

    fun setWrapper(wrapper: MediationBridge?) {
        this.wrapper = wrapper
    }
}
