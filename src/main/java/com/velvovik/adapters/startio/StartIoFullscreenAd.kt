/*
 * Loads and shows a Start.io interstitial or rewarded video. The constructor starts loading with
 * preferences built from the request, so creating the object is the load call. Whichever of
 * onReceiveAd or onFailedToReceiveAd comes first uses up the request. showScreen later shows the
 * ad with this object as display listener. Display, hide, click, failed-show and video-complete
 * events reach the listener as impression, dismissal, click, show failure and reward.
 */
package com.velvovik.adapters.startio

import settings.AppHolder
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener
import ads.AdError2

internal class StartIoFullscreenAd(
    request: FullscreenRequest,
    mode: StartAppAd.AdMode
) : BidInfo(), CreativeInfo, RewardedAdapter
        , AdEventListener, AdDisplayListener, VideoListener {

    private var request: FullscreenRequest? = request
    private var startAppAd: StartAppAd? = null

    init {
        val preferences = StartIoUtils.buildPreferences(request)
        // Rewarded mode sets the rewarded type on the preferences and, below, registers this
        // object as video listener so a completed video grants the reward; other modes get no
        // video listener.
        if (mode == StartAppAd.AdMode.REWARDED_VIDEO)
            preferences.setType(Ad.AdType.REWARDED_VIDEO)
        // Muting follows the app-wide config, not the request.
        if (AppHolder.config.muteVideo)
            preferences.muteVideo()
        startAppAd = StartAppAd(ServiceLocator.appContext.getContext()).apply {
            if (mode == StartAppAd.AdMode.REWARDED_VIDEO) {
                setVideoListener(this@StartIoFullscreenAd)
            }
        }
        startAppAd!!.loadAd(mode, preferences, this)
    }

    override fun destroy() {
        super.destroy()
        // The video listener is detached before the ad is dropped, so the SDK ad no longer holds
        // this adapter as its video listener.
        startAppAd?.setVideoListener(null)
        startAppAd = null
    }

    override fun onReceiveAd(ad: Ad) {
        // The SDK ad id becomes the creative id before the request learns the ad is ready.
        creativeId = ad.getAdId()
        request?.onAdReady(this)
        request = null
    }

    override fun onFailedToReceiveAd(ad: Ad?) {
        // Auto-load is turned off even if the request was already used up, because this call comes
        // before the null check.
        StartIoUtils.disableAutoLoad()
        val r = request ?: return
        request = null
        (r as ContentAdRequest
        ).fail(StartIoUtils.toAdError(ad?.getErrorMessage(), ad?.isBelowMinCPM()))
    }

    override fun adDisplayed(ad: Ad?) {
        listener?.onAdImpression(this)
    }

    override fun adHidden(ad: Ad?) {
        listener?.onAdDismissed(this)
    }

    override fun adClicked(ad: Ad?) {
        listener?.onAdClicked(this)
    }

    override fun adNotDisplayed(ad: Ad?) {
        listener?.onAdFailedToShow(this
            , AdError2(0, ad?.getErrorMessage()))
    }

    // If the context service has an activity, the ad is rebound to it before showing; otherwise
    // the ad keeps the application context it was built with. A destroyed ad reports NOT_READY.
    override fun showScreen(listener: AdCallback) {
        val ad = startAppAd
        if (ad != null) {
            val activity = listener.contextService.getActivity()
            if (activity != null)
                ad.setContext(activity)
            ad.showAd(this)
        } else
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
    }

    // Only video completion grants the reward; a dismissal alone does not.
    override fun onVideoCompleted() {
        listener?.onUserEarnedReward(this)
    }
}
