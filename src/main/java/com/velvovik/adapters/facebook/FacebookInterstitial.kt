package com.velvovik.adapters.facebook

import com.velvovik.internal.content.nativead.c_2
import com.velvovik.mediation.api.a_2
import com.velvovik.mediation.core.b_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.w_2
import com.velvovik.mediation.core.x_2
import com.velvovik.internal.services.j
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class FacebookInterstitial(
    request: x_2
) : b_2(),
    w_2, f_2, InterstitialAdListener {

    /**
     * The first load callback sets this to null, so a later onAdLoaded or onError never reports to
     * the request again.
     */
    private var pendingRequest: x_2? = request
    private val interstitialAd: InterstitialAd

    init {
        // The cast throws ClassCastException if the request is not a c_2. It gives access to n and
        // m below.
        request as c_2
        interstitialAd = InterstitialAd(
            j.e.I(),
            request.unitId
        )
        FacebookUtils.applyMediationHints(interstitialAd, request)
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(request.bidResponse)
                .build()
        )
    }

    override fun destroy() {
        super.destroy()
        interstitialAd.destroy()
    }

    override fun showScreen(listener: a_2) {
        // An invalidated ad is reported as a show failure instead of calling show().
        if (interstitialAd.isAdInvalidated) {
            listener.onAdFailedToShow(this, I2.a_2.i)
            return
        }
        interstitialAd.show()
    }

    override fun onAdLoaded(ad: Ad?) {
        pendingRequest?.h(this)
        pendingRequest = null
    }

    override fun onAdClicked(ad: Ad?) {
        listener?.onAdClicked(this)
    }

    override fun onLoggingImpression(ad: Ad?) {
        listener?.onAdImpression(this)
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        listener?.onAdShowed(this)
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        listener?.onAdDismissed(this)
    }

    /**
     * Only errors before a load result reach the request. After that, pendingRequest is null and
     * the error is dropped.
     */
    override fun onError(ad: Ad, error: com.facebook.ads.AdError) {
        val loadError = FacebookUtils.toAdError(error)
        (pendingRequest as c_2?)
            ?.fail(loadError)
        pendingRequest = null
    }
}
