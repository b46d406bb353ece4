package com.velvovik.adapters.kidoz

import errors.AdError
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAdRequest
import com.velvovik.mediation.core.RewardedAd
import com.cymevia.sdk.ads.fullscreen.KPFullScreenAd
import net.kidoz.ads.fullscreen.interstial.KidozInterstitialAd
import net.kidoz.ads.fullscreen.interstial.KidozInterstitialAdCallback
import net.kidoz.ads.fullscreen.rewarded.KidozRewardedAd
import net.kidoz.ads.fullscreen.rewarded.KidozRewardedAdCallback
import net.kidoz.sdk.KidozError

/**
 * One class serves both interstitial and rewarded. Each callback has an overload for each SDK ad
 * type, and both lead to the same outcome.
 */
class KidozFullScreenAd(request: FullscreenRequest) : MediationAdRequest(),
    RewardedAd, KidozInterstitialAdCallback, KidozRewardedAdCallback {

    private var request: FullscreenRequest? = request
    private var fullScreenAd: KPFullScreenAd? = null

    override fun destroy() {
        super.destroy()
        fullScreenAd = null
    }

    override fun isExpired(): Boolean {
        // The ad also counts as expired while no loaded SDK ad is held, for example before load or
        // after destroy.
        return super.isExpired() || fullScreenAd?.isLoaded != true
    }

    override fun showScreen(listener: AdCallback) {
        val ad = fullScreenAd
        // A missing or unloaded ad reports NOT_READY instead of calling show.
        if (ad == null || !ad.isLoaded) {
            listener.onAdFailedToShow(this, AdError.NOT_READY)
        } else {
            ad.show()
        }
    }

    override fun onAdClosed(ad: KidozInterstitialAd) {
        listener?.onAdDismissed(this)
    }

    override fun onAdFailedToLoad(error: KidozError) {
        // Only the first load outcome completes the request. Later failures are ignored.
        val request = request ?: return
        (request as ContentAdRequest).fail(error.toAdError())
        this.request = null
    }

    override fun onAdFailedToShow(ad: KidozInterstitialAd, error: KidozError) {
        listener?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onAdImpression(ad: KidozInterstitialAd) {
        listener?.onAdImpression(this)
    }

    override fun onAdLoaded(ad: KidozInterstitialAd) {
        // The SDK ad is stored before ready() so it can be shown as soon as the request is told it
        // is ready.
        this.fullScreenAd = ad
        request?.ready(this)
        request = null
    }

    override fun onAdShown(ad: KidozInterstitialAd) {
        listener?.onAdShowed(this)
    }

    override fun onRewardReceived(ad: KidozRewardedAd) {
        listener?.onUserEarnedReward(this)
    }

    override fun onAdClosed(ad: KidozRewardedAd) {
        listener?.onAdDismissed(this)
    }

    override fun onAdFailedToShow(ad: KidozRewardedAd, error: KidozError) {
        listener?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onAdImpression(ad: KidozRewardedAd) {
        listener?.onAdImpression(this)
    }

    override fun onAdShown(ad: KidozRewardedAd) {
        listener?.onAdShowed(this)
    }

    override fun onAdLoaded(ad: KidozRewardedAd) {
        this.fullScreenAd = ad
        request?.ready(this)
        request = null
    }

}
