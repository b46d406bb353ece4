/*
 * Loads and shows a rewarded video through one of two SDK handlers chosen at construction. A bid
 * token on the request selects the bidding handler and loadFromBid; otherwise the plain handler
 * calls load. Load callbacks report to the request once and then clear it. showScreen tries the
 * bid handler first, then the plain one, and reports NotReady when neither is ready. Show-time
 * callbacks go to the inherited listener, and a reward is granted on close only after a completed
 * view.
 */
package com.velvovik.adapters.mintegral

import errors.AdError
import config.AppHolder
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

class MintegralRewardedVideoAd(
    request: FullscreenRequest
) : BidInfo(), RewardedAdapter, CreativeInfo, RewardVideoListener {

    private var request: FullscreenRequest? = request

    private var rewardVideoHandler: MBRewardVideoHandler? = null

    private var bidRewardVideoHandler: MBBidRewardVideoHandler? = null

    init {
        // After this cast, request is treated as a ContentAdRequest, so any other request type
        // fails construction.
        request as ContentAdRequest
        val bidToken = request.bidToken
        if (bidToken != null) {
            val bidHandler = MBBidRewardVideoHandler(
                ServiceLocator.contextService.getApplication(),
                MintegralHelper.getPlacementId(request),
                request.unitId
            )
            bidHandler.setRewardVideoListener(this)
            // Mute and watermark are set before loading starts.
            if (AppHolder.settings.muteVideo) bidHandler.playVideoMute(1)
            MintegralHelper.applyWatermark(request, bidHandler)
            bidHandler.loadFromBid(bidToken)
            bidRewardVideoHandler = bidHandler
        } else {
            val handler = MBRewardVideoHandler(
                ServiceLocator.contextService.getApplication(),
                MintegralHelper.getPlacementId(request),
                request.unitId
            )
            handler.setRewardVideoListener(this)
            if (AppHolder.settings.muteVideo) handler.playVideoMute(1)
            MintegralHelper.applyWatermark(request, handler)
            handler.load()
            rewardVideoHandler = handler
        }
    }

    override fun destroy() {
        super.destroy()
        // Detaching the listener keeps late SDK callbacks from reaching a destroyed adapter.
        rewardVideoHandler?.let {
            it.setRewardVideoListener(null)
            rewardVideoHandler = null
        }
        bidRewardVideoHandler?.let {
            it.setRewardVideoListener(null)
            bidRewardVideoHandler = null
        }
    }

    override fun showScreen(listener: AdCallback) {
        try {
            // The handler shows with the current activity when one exists, and otherwise through
            // its no-argument variant.
            val activity = listener.contextService.getActivity()
            val bidHandler = bidRewardVideoHandler
            if (bidHandler != null && bidHandler.isBidReady) {
                if (activity != null) bidHandler.showFromBid(activity) else bidHandler.showFromBid()
                return
            }
            val handler = rewardVideoHandler
            if (handler != null && handler.isReady) {
                if (activity != null) handler.show(activity) else handler.show()
                return
            }
            listener.onAdFailedToShow(this, AdError.NotReady)
        } catch (e: Throwable) {
            listener.onAdFailedToShow(this, MintegralHelper.toAdError(e.message))
        }
    }

    override fun onLoadSuccess(ids: MBridgeIds?) {
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds?) {
        // The bid handler's creative id comes first; the plain handler's is used when there is no
        // bid handler or it gives null.
        creativeId = bidRewardVideoHandler?.creativeIdWithUnitId
            ?: rewardVideoHandler?.creativeIdWithUnitId

        val request = request
        if (request != null) {
            request.onAdLoaded(this)
        }
        // Clearing after reporting means a second load callback reports nothing.
        this.request = null
    }

    override fun onVideoLoadFail(ids: MBridgeIds?, message: String?) {
        (request as ContentAdRequest?)?.onFailure(MintegralHelper.toAdError(message))
        this.request = null
    }

    override fun onAdShow(ids: MBridgeIds?) {
        listener?.onAdImpression(this)
    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo) {
        val listener = listener ?: return
        // Closing before the view completes dismisses without a reward.
        if (info.isCompleteView) {
            listener.onUserEarnedReward(this)
        }
        listener.onAdDismissed(this)
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        listener?.onAdFailedToShow(this, MintegralHelper.toAdError(message))
    }

    override fun onVideoAdClicked(ids: MBridgeIds?) {
        listener?.onAdClicked(this)
    }

    override fun onVideoComplete(ids: MBridgeIds?) {
    }

    override fun onEndcardShow(ids: MBridgeIds?) {
    }
}
