/*
 * Wraps a loaded RewardedAd so the mediation layer can show and destroy it. Each show attaches a
 * new GoogleFullScreenListener built with the current bridge, which handles content, paid-event
 * and reward callbacks. setWrapper has to run before showScreen for revenue to come from the
 * bridge.
 */
package com.velvovik.adapters.google

import android.app.Activity
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.google.android.gms.ads.rewarded.RewardedAd

internal class GoogleRewardedAd(
    private val rewardedAd: RewardedAd
) : BidInfo(), RewardedAdapter {

    private var wrapper: MediationBridge? = null

    override fun destroy() {
        super.destroy()
        // Clearing the callback stops events from reaching a listener after destroy.
        rewardedAd.fullScreenContentCallback = null
        wrapper?.destroyAd()
        wrapper = null
    }

    override fun showScreen(listener: AdCallback) {
        val activity: Activity = listener.requireUIContext(this) ?: return
        val adListener = GoogleFullScreenListener(this, wrapper)
        rewardedAd.fullScreenContentCallback = adListener
        rewardedAd.onPaidEventListener = adListener
        rewardedAd.setImmersiveMode(true)
        // The same listener also receives the earned reward.
        rewardedAd.show(activity, adListener)
    }

    fun setWrapper(wrapper: MediationBridge?) {
        this.wrapper = wrapper
    }
}
