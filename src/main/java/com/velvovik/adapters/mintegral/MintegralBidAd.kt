/*
 * Runs a bid for one placement and passes the result into the mediation layer. Building the object
 * starts the bid at once through a BidManager, with this object as listener. The first of
 * onSuccessed or onFailed reports to the request and clears it. A success stores the response and
 * copies its price and creative id into the inherited BidInfo fields. After the auction,
 * loadAdContent sends the win notice and starts loading by token, while noticeLoss sends a loss
 * notice.
 */
package com.velvovik.adapters.mintegral

import errors.AdError
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.mbridge.msdk.mbbid.common.BidResponsedEx
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams

class MintegralBidAd(
    request: BidRequest,
    bidParams: CommonBidRequestParams,
    private val placementId: String?
) : BidInfo(), BidAd, CreativeInfo, BidListennning {

    /**
     * Construction fails with ClassCastException unless the request is a ContentAdRequest; the
     * format later builds the placement key.
     */
    private val format = (request as ContentAdRequest).format
    private var bidResponse: BidResponsed? = null
    private val appContext = ServiceLocator.contextService.getApplication()
    private var request: BidRequest? = request

    init {
        val bidManager = BidManager(bidParams)
        bidManager.setBidListener(this)
        bidManager.bid()
    }

    override fun destroy() {
        super.destroy()
        bidResponse = null
        request = null
    }

    override fun getBidResponse(): String? {
        return bidResponse?.bidToken
    }

    override fun loadAdContent(request: AdLoadRequest, price: Double, networkId: Int) {
        bidResponse?.sendWinNotice(appContext)

        // A format label L gives the key "L_placement", the same key
        // MintegralHelper.getPlacementId falls back to.
        val placementKey = format.getLabel() + "_placement"
        (request as BaseRequest).setString(placementId, placementKey)
        // The loader loads the won bid by its token.
        (request as ContentAdRequest).bidMarkup = bidResponse?.bidToken
        request.startLoading()
    }

    override fun noticeLoss(code: Int, price: Double, networkId: Int) {
        // Code 2 is reported as won but not shown, and every other code as not the highest price;
        // clearing the response afterwards makes getBidResponse return null.
        val lossCode = if (code == 2) BidLossCode.bidWinButNotShow() else BidLossCode.bidPriceNotHighest()
        bidResponse?.sendLossNotice(appContext, lossCode)
        bidResponse = null
    }

    override fun onSuccessed(bidResponsed: BidResponsed?) {
        // Only the first callback gets past here; clearing the field makes any repeat callback
        // return early.
        val request = request ?: return
        this.request = null
        if (bidResponsed == null) {
            (request as ContentAdRequest).onFailure(AdError(0, "Loaded null bid response"))
            return
        }
        bidResponse = bidResponsed

        // An unparseable price becomes 0.0 instead of aborting the success path.
        costPerMille = try {
            bidResponsed.price.toDouble()
        } catch (e: Throwable) {
            0.0
        }
        if (bidResponsed is BidResponsedEx) {
            creativeId = bidResponsed.cid
        }
        revenuePrecision = 1

        (request as RtbBidUnit).onBidLoaded(this, null)
    }

    override fun onFailed(message: String?) {
        (request as ContentAdRequest?)?.onFailure(MintegralHelper.toAdError(message))
        request = null
    }
}
