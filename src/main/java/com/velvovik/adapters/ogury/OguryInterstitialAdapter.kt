/*
 * Drives an Ogury interstitial for the mediation layer. Loading starts in the constructor, unless
 * the ad already reports that it is loaded, in which case the request is told at once. Load
 * outcomes go to the stored request, which is cleared after the first success or failure.
 * Show-time and later events go to the listener inherited from a supertype. The AdCallback passed
 * to showScreen gets only the immediate shown or not-ready answer.
 */
package com.velvovik.adapters.ogury

import ads.AdError
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryInterstitialAd
import com.ogury.ad.OguryInterstitialAdListener
import com.ogury.ad.common.OguryMediation

internal class OguryInterstitialAdapter(
    request: InterstitialRequest,
    mediation: OguryMediation
) : BidInfo(), OguryInterstitialAdListener, RewardedAdapter, CreativeInfo {

    private val interstitialAd = OguryInterstitialAd(
        ServiceLocator.context,
        request.adUnitId,
        mediation
    )

    private var request: InterstitialRequest? = request

    init {
        interstitialAd.setListener(this)
        // If the new ad already reports loaded, it is handed to the request without calling load.
        if (interstitialAd.isLoaded) {
            request.onLoaded(this)
        } else {
            interstitialAd.load(request.bidResponse)
        }
    }

    override fun showScreen(listener: AdCallback) {
        // Reports shown right after calling show(), without waiting for an SDK callback. An
        // unloaded ad fails with NOT_READY and show() is never called.
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
            listener.onAdShowed(this)
        } else {
            listener.onAdFailedToShow(this, AdError.NOT_READY)
        }
    }

    override fun onAdClosed(ad: OguryInterstitialAd) {
        listener?.onAdDismissed(this)
    }

    override fun onAdImpression(ad: OguryInterstitialAd) {
        listener?.onAdImpression(this)
    }

    override fun onAdLoaded(ad: OguryInterstitialAd) {
        request?.onLoaded(this)
        request = null

    }

    /**
     * Only SHOW_ERROR goes to the display listener. Every other error type counts as a load
     * failure and ends the request.
     */
    override fun onAdError(ad: OguryInterstitialAd, error: OguryAdError) {
        if (error.type == OguryAdError.Type.SHOW_ERROR) {
            listener?.onAdFailedToShow(this, error.toAdError())
        } else {
            request?.onRequestFailed(error.toAdError())
            request = null
        }
    }

    override fun onAdClicked(ad: OguryInterstitialAd) {
        listener?.onAdClicked(this)
    }

}
