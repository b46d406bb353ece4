/*
 * Adapts a Vungle full-screen ad to the mediation rewarded contract. The ad is an InterstitialAd
 * unless a subclass passes another BaseFullscreenAd. Construction sets this object as the listener
 * and starts loading at once. The load outcome goes to loadRequest, which is answered once and
 * then cleared. Afterwards showScreen plays the ad, and the SDK's playback callbacks map to events
 * on the show listener.
 */
package com.velvovik.adapters.vungle

import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

internal open class VungleFullscreenAd(
    private val fullscreenAd: BaseFullscreenAd,
    request: FullscreenRequest
) : BidInfo(), RewardedAdapter, RewardedAdListener, CreativeInfo {

    /**
     * Cleared after the first load callback, so later load events are dropped.
     */
    private var loadRequest: FullscreenRequest? = request

    constructor(request: FullscreenRequest) : this(
        InterstitialAd(
            ServiceLocator.contextService.appContext(),
            request.placementId
        ), request
    )

    init {
        fullscreenAd.adListener = this
        // Loading starts in init, so the listener has to be assigned on the line before.
        fullscreenAd.load(request.adMarkup)
    }

    override fun showScreen(listener: AdCallback) {
        // Plays in the activity supplied by the listener's context service.
        fullscreenAd.play(listener.contextService.activity())
    }

    override fun destroy() {
        super.destroy()
        // Only the listener is detached; the SDK ad object itself is not touched here.
        fullscreenAd.adListener = null
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // The end of playback is reported as a dismissal, and onAdStart reports the show.
        listener?.onAdDismissed(this)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        loadRequest?.fail(adError.toAdError())
        loadRequest = null
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        listener?.onAdFailedToShow(this, adError.toAdError())
    }

    override fun onAdImpression(baseAd: BaseAd) {
        listener?.onAdImpression(this)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {

    }

    override fun onAdLoaded(baseAd: BaseAd) {
        creativeId = baseAd.creativeId
        loadRequest?.onAdLoaded(this)
        loadRequest = null
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        listener?.onUserEarnedReward(this)
    }

    override fun onAdStart(baseAd: BaseAd) {
        listener?.onAdShowed(this)
    }
}
