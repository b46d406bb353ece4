/*
 * Forwards InMobi interstitial callbacks to the mediation layer. request is the fullscreen request
 * waiting for a result. currentAd is first the adapter and then, after a load succeeds, the
 * InMobiInterstitialAd. Load failures reuse the fetch-failure path. Show, dismiss, click,
 * impression and reward callbacks reach the current ad's listener only while both the ad and that
 * listener are non-null.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import errors.AdError

internal class InMobiInterstitialListener : InterstitialAdEventListener() {

    var request: FullscreenRequest? = null
    var currentAd: MediationAd? = null

    override fun onAdFetchSuccessful(
        inMobiInterstitial: InMobiInterstitial,
        metaInfo: AdMetaInfo
    ) {
        // A true result from applyBidInfo clears both fields. After that, a load success is
        // ignored and later events have no ad to report to.
        if (InMobiUtils.applyBidInfo(metaInfo, currentAd, request)) {
            request = null
            currentAd = null
        }
    }

    override fun onAdFetchFailed(
        inMobiInterstitial: InMobiInterstitial,
        adRequestStatus: InMobiAdRequestStatus
    ) {
        // The request is failed once and then dropped, along with the ad, so a second failure
        // callback does nothing.
        request?.let { (it as ContentAdRequest).fail(InMobiUtils.toAdError(adRequestStatus)) }
        request = null
        currentAd = null
    }

    override fun onAdLoadSucceeded(
        inMobiInterstitial: InMobiInterstitial,
        metaInfo: AdMetaInfo
    ) {
        // request is cleared before the ad is built. A duplicate success callback then returns
        // early instead of delivering a second ad.
        val request = request ?: return
        this.request = null

        val ad = InMobiInterstitialAd(inMobiInterstitial)
        InMobiUtils.applyAdInfo(metaInfo, ad, request)

        currentAd = ad
        // currentAd is replaced first, so display and reward events from this interstitial go to
        // the loaded ad, not the adapter.
        request.onLoaded(ad)
    }

    override fun onAdLoadFailed(
        inMobiInterstitial: InMobiInterstitial,
        adRequestStatus: InMobiAdRequestStatus
    ) {
        onAdFetchFailed(inMobiInterstitial, adRequestStatus)
    }

    override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
        // A show failure is reported with error code 0 and no message.
        currentAd?.let { it.listener?.onAdFailedToShow(it, AdError(0, null)) }
    }

    override fun onAdDisplayed(
        inMobiInterstitial: InMobiInterstitial,
        metaInfo: AdMetaInfo
    ) {
        currentAd?.let {
            // The creative id is taken from the display-time meta info before the shown event is
            // sent.
            it.creativeId = metaInfo.creativeID
            it.listener?.onAdShowed(it)
        }
    }

    override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
        currentAd?.let { it.listener?.onAdDismissed(it) }
    }

    override fun onAdClicked(
        inMobiInterstitial: InMobiInterstitial,
        map: MutableMap<Any, Any>
    ) {
        currentAd?.let { it.listener?.onAdClicked(it) }
    }

    override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
        currentAd?.let { it.listener?.onAdImpression(it) }
    }

    override fun onRewardsUnlocked(
        inMobiInterstitial: InMobiInterstitial,
        map: MutableMap<Any, Any>
    ) {
        currentAd?.let { it.listener?.onUserEarnedReward(it) }
    }

}
