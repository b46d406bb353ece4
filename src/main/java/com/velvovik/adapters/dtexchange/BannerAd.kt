/*
 * Wraps one Inneractive ad spot as a mediation banner. Construction attaches a view unit
 * controller and this object as listeners to the spot, then starts loading either from bid markup
 * or by placement id. The first request callback reports the outcome once to the stored request
 * and then clears it; on success this object is handed to the BannerRequest2 as its mediation ad.
 * createView then binds the loaded ad into a new RelativeLayout. Display events from the
 * controller are forwarded to the listener property, and destroy releases the spot after the base
 * cleanup.
 */
package com.velvovik.adapters.dtexchange

import android.view.View
import android.widget.RelativeLayout
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import errors.AdError2
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

/**
 * The constructor argument must be a ContentAdRequest, and a BannerRequest2 for a successful load
 * and for createView; the casts in init, createView and the request callbacks throw
 * ClassCastException otherwise.
 */
class BannerAd(
    request: AdContext
) : BidInfo(), CreativeInfo, com.velvovik.mediation.core.BannerAd2,
    InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListenerWithImpressionData {

    // Cleared once the load result has been reported
    private var request: AdContext? = request

    /**
     * Each instance gets its own spot from the shared spot manager and releases it only in
     * destroy.
     */
    private val spot = InneractiveAdSpotManager.get().createSpot()

    init {
        val viewController = InneractiveAdViewUnitController()
        // Click, expand, collapse, impression and error events from this controller arrive in the
        // overrides below, and createView later looks the controller up again as the spot's
        // selected unit controller.
        viewController.setEventsListener(this)
        spot.addUnitController(viewController)
        spot.setRequestListener(this)

        // Bidding responses carry ad markup; otherwise the ad is requested by spot id
        val contentRequest = request as ContentAdRequest
        val bidMarkup = contentRequest.adMarkup
        if (bidMarkup != null) {
            spot.loadAd(bidMarkup)
        } else {
            val adRequest = InneractiveAdRequest(contentRequest.placementId)
            spot.requestAd(adRequest)
        }
    }

    /**
     * Callers must wait for a successful load: if the selected controller is not a view controller
     * or the spot is not ready, this throws instead of returning a view.
     */
    override fun createView(request: AdContext, listener: AdCallback): View {
        val viewController = spot.selectedUnitController as? InneractiveAdViewUnitController
        if (viewController == null || !spot.isReady) {
            throw NullPointerException("Not ready")
        }

        // A new container is built on each call, and its layout params come from the
        // BannerRequest2 that was passed in.
        val view = RelativeLayout(ServiceLocator.contextService.getContext())
        view.layoutParams = (request as BannerRequest2).getAdLayoutParams()
        viewController.bindView(view)
        return view
    }

    override fun destroy() {
        super.destroy()
        spot.destroy()
    }

    /**
     * Expanding the banner is reported as shown, and collapsing it as dismissed.
     */
    override fun onAdExpanded(adSpot: InneractiveAdSpot?) {
        listener?.onAdShowed(this)
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        listener?.onAdClicked(this)
    }

    override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {
        listener?.onAdDismissed(this)
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        // An expired ad maps to EXPIRED; any other display error, null included, becomes code 0
        // with the error's string as its message.
        val result: AdError2 = if (error is InneractiveFullscreenUnitController.AdExpiredError) AdError2.EXPIRED
        else AdError2(0, error.toString())
        listener?.onAdFailedToShow(this, result)
    }

    /**
     * Only this overload passes the impression and its revenue to the listener; the plain overload
     * below does nothing.
     */
    override fun onAdImpression(
        adSpot: InneractiveAdSpot?,
        impressionData: ImpressionData
    ) {
        reportImpression(impressionData)
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdResized(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
    }

    /**
     * Reports at most once: a null request means the outcome was already reported, so the callback
     * returns. A success callback while the spot is not ready is reported as NO_FILL.
     */
    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        val openRequest = request ?: return
        request = null
        if (spot.isReady) {
            (openRequest as BannerRequest2).setMediationAd(this)
        } else {
            (openRequest as ContentAdRequest).onLoadFailed(AdError2.NO_FILL)
        }
    }

    /**
     * The code goes through mapErrorCode, so a null code reports NO_FILL. request is cleared
     * either way, so a later success callback has nothing to report.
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
