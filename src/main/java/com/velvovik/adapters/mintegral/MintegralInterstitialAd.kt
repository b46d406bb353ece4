/*
 * Loads and shows a Mintegral full-screen interstitial as a RewardedAdapter. The constructor
 * creates one of two handlers, the bid handler when the request has a bid token and the non-bid
 * handler otherwise, registers this object as its listener and starts the load.
 * onResourceLoadSuccess or onResourceLoadFail reports once to the request and then drops it;
 * onLoadCampaignSuccess does nothing, so success waits until resources are loaded. showScreen
 * later uses whichever handler exists and is ready, and show-time callbacks go to the inherited
 * listener. destroy only detaches this listener from the handlers.
 */
package com.velvovik.adapters.mintegral

import ads.AdError2
import android.app.Activity
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import config.AppHolder

class MintegralInterstitialAd(request: FullscreenRequest) : BidInfo(), RewardedAdapter, CreativeInfo, NewInterstitialListener {

    /**
     * Non-null only until the load resolves; clearing it keeps a repeated load callback from
     * reaching the request twice.
     */
    private var request: FullscreenRequest? = request
    /**
     * At most one of nonBidHandler and bidHandler is ever set, chosen by the bid token in init.
     */
    private var nonBidHandler: MBNewInterstitialHandler? = null
    private var bidHandler: MBBidNewInterstitialHandler? = null

    init {
        val context = ServiceLocator.contextService.getContext()
        val bidToken = (request as ContentAdRequest).bidToken
        if (bidToken != null) {
            revenuePrecision = 1
            bidHandler = MBBidNewInterstitialHandler(
                context,
                MintegralHelper.getPlacementId(request),
                request.unitId
            ).apply {
                setInterstitialVideoListener(this@MintegralInterstitialAd)
                // The app-wide muteVideo setting applies to both load paths alike.
                if (AppHolder.settings.muteVideo) {
                    playVideoMute(1)
                }
                MintegralHelper.applyWatermark(request, this)
                loadFromBid(bidToken)
            }
        } else {
            revenuePrecision = 2
            nonBidHandler = MBNewInterstitialHandler(
                context,
                MintegralHelper.getPlacementId(request),
                request.unitId
            ).apply {
                setInterstitialVideoListener(this@MintegralInterstitialAd)
                if (AppHolder.settings.muteVideo) {
                    playVideoMute(1)
                }
                MintegralHelper.applyWatermark(request, this)
                load()
            }
        }
    }

    override fun destroy() {
        super.destroy()
        // Clearing the listener stops later SDK callbacks from reaching this adapter; the handlers
        // are not otherwise released here.
        nonBidHandler?.let {
            nonBidHandler = null
            it.setInterstitialVideoListener(null)
        }
        bidHandler?.let {
            bidHandler = null
            it.setInterstitialVideoListener(null)
        }
    }

    override fun onLoadCampaignSuccess(placementId: MBridgeIds?) {
    }

    override fun onResourceLoadSuccess(placementId: MBridgeIds?) {
        // The creative id comes from whichever handler exists, with the bid handler checked first.
        creativeId = bidHandler?.creativeIdWithUnitId
            ?: nonBidHandler?.creativeIdWithUnitId
        request?.success(this)
        request = null
    }

    override fun onResourceLoadFail(placementId: MBridgeIds?, errorMsg: String?) {
        request?.let { (it as ContentAdRequest).fail(errorMsg.toError()) }
        request = null
    }

    override fun onAdShow(placementId: MBridgeIds?) {
        listener?.onAdImpression(this)
    }

    override fun onShowFail(placementId: MBridgeIds?, errorMsg: String?) {
        listener?.onAdFailedToShow(this, errorMsg.toError())
    }

    override fun onAdClose(placementId: MBridgeIds?, rewardInfo: RewardInfo?) {
        // rewardInfo is ignored here, and onAdCloseWithNIReward does nothing, so a close is
        // reported only as a dismissal.
        listener?.onAdDismissed(this)
    }

    override fun onAdClicked(placementId: MBridgeIds?) {
        listener?.onAdClicked(this)
    }

    override fun onVideoComplete(placementId: MBridgeIds?) {
    }

    override fun onEndcardShow(placementId: MBridgeIds?) {
    }

    override fun onAdCloseWithNIReward(placementId: MBridgeIds?, rewardInfo: RewardInfo?) {
    }

    override fun showScreen(listener: AdCallback) {
        // The bid handler is tried before the non-bid one. Because init sets only one of them, at
        // most one branch applies, and NOT_READY is reported when that handler is not ready or
        // both are null after destroy.
        try {
            val activity: Activity? = listener.contextService.getActivity()
            val bidHandler = bidHandler
            if (bidHandler != null && bidHandler.isBidReady) {
                // When no activity is available, the handler's show overload without an activity
                // is used instead.
                if (activity != null) {
                    bidHandler.showFromBid(activity)
                } else {
                    bidHandler.showFromBid()
                }
                return
            }
            val nonBidHandler = nonBidHandler
            if (nonBidHandler != null && nonBidHandler.isReady) {
                if (activity != null) {
                    nonBidHandler.show(activity)
                } else {
                    nonBidHandler.show()
                }
                return
            }
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
        } catch (cause: Throwable) {
            // Any exception becomes a show failure with its message.
            listener.onAdFailedToShow(this, cause.message.toError())
        }
    }

}
