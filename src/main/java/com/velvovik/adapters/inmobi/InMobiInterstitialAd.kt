/*
 * Wraps a loaded InMobi interstitial for showing. Show results come back through
 * InMobiInterstitialListener, but an ad that is not ready reports NOT_READY straight to the given
 * callback.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.inmobi.ads.InMobiInterstitial
import errors.AdError

internal class InMobiInterstitialAd(
    private val interstitial: InMobiInterstitial
) : BidInfo(), RewardedAdapter {

    override fun showScreen(listener: AdCallback) {
        if (interstitial.isReady) {
            interstitial.show()
        } else {
            listener.onAdFailedToShow(this, AdError.NOT_READY)
        }
    }
}
