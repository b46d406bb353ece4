/*
 * Wraps one Inneractive ad spot as a fullscreen mediation ad, adding reward handling when the
 * format is REWARDED. Construction builds a fullscreen unit controller with a video content
 * controller and registers this object for display events, and for reward events only on rewarded
 * requests. It then starts loading from bid markup or by placement id. The first request callback
 * reports the outcome to the FullscreenRequest and clears it. showScreen later presents the ad in
 * an activity obtained from the callback, and display events go to the listener property.
 */
package com.velvovik.adapters.dtexchange

import android.app.Activity
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat2
import errors.AdError2
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

/**
 * The request must also be a ContentAdRequest, since init and the failure callback cast it.
 */
class FullscreenAd(
    request: FullscreenRequest
) : BidInfo(), CreativeInfo, RewardedAdapter, InneractiveAdSpot.RequestListener,
    InneractiveFullscreenAdEventsListenerWithImpressionData,
    InneractiveFullScreenAdRewardedListener {

    private val spot = InneractiveAdSpotManager.get().createSpot()

    // Cleared once the load result has been reported
    private var request: FullscreenRequest? = request

    init {
        val contentController = InneractiveFullscreenVideoContentController()
        val fullscreenController = InneractiveFullscreenUnitController()
        fullscreenController.addContentController(contentController)
        fullscreenController.setEventsListener(this)
        val contentRequest = request as ContentAdRequest
        // Other formats register no reward listener, so onAdRewarded is not wired for them.
        if (contentRequest.format == AdFormat2.REWARDED) {
            fullscreenController.setRewardedListener(this)
        }
        spot.addUnitController(fullscreenController)
        spot.setRequestListener(this)

        // Bidding responses carry ad markup; otherwise the ad is requested by spot id
        val bidMarkup = contentRequest.adMarkup
        if (bidMarkup != null) {
            spot.loadAd(bidMarkup)
        } else {
            val adRequest = InneractiveAdRequest(contentRequest.placementId)
            spot.requestAd(adRequest)
        }
    }

    override fun destroy() {
        super.destroy()
        spot.destroy()
    }

    /**
     * Shows the ad only when the selected controller is a fullscreen one and the spot is ready;
     * otherwise it reports NOT_READY instead of throwing. If requireUIContext gives null, it
     * returns without showing anything or reporting.
     */
    override fun showScreen(listener: AdCallback) {
        val fullscreenController =
            spot.selectedUnitController as? InneractiveFullscreenUnitController
        if (fullscreenController != null && spot.isReady) {
            val activity: Activity = listener.requireUIContext(this) ?: return
            fullscreenController.show(activity)
        } else {
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
        }
    }

    /**
     * Impressions are reported by the overload that carries impression data, so this one is left
     * empty.
     */
    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        listener?.onAdClicked(this)
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
        listener?.onAdDismissed(this)
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        // Expired ads map to EXPIRED; any other error, null included, becomes code 0 with the
        // error's string as its message.
        val result: AdError2 = if (error is InneractiveFullscreenUnitController.AdExpiredError) AdError2.EXPIRED
        else AdError2(0, error.toString())
        listener?.onAdFailedToShow(this, result)
    }

    override fun onAdImpression(
        adSpot: InneractiveAdSpot?,
        impressionData: ImpressionData
    ) {
        reportImpression(impressionData)
    }

    /**
     * Reached only when init registered a reward listener, which happens for the REWARDED format.
     */
    override fun onAdRewarded(adSpot: InneractiveAdSpot?) {
        listener?.onUserEarnedReward(this)
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
    }

    /**
     * The first load callback reports success and clears request, so any later callback has
     * nothing to report; spot readiness is not checked here.
     */
    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        request?.onLoaded(this)
        request = null
    }

    /**
     * The code is mapped through mapErrorCode, with null giving NO_FILL, and request is cleared
     * even when it was already null.
     */
    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode?
    ) {
        val openRequest = request
        if (openRequest != null) {
            (openRequest as ContentAdRequest).onLoadFailed(errorCode.mapErrorCode())
        }
        request = null
    }
}
