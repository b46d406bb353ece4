/*
 * Loads one Mintegral native ad and wraps it in a MintegralNativeAd2. run, which this class
 * provides as a Runnable, creates a bid or non-bid native handler depending on the bid token and
 * starts the load with this object as listener. onAdLoaded wraps the first campaign, copies the
 * creative id and revenue precision from whichever handler exists, then fetches the icon or media
 * image before success is reported. onAdLoadError fails the request and releases the handlers.
 * Impression and click callbacks are routed to the built ad's listener once it exists.
 */
package com.velvovik.adapters.mintegral

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener

class MintegralNativeLoader(request: NativeRequest) : CreativeInfo, NativeListener.NativeAdListener, Runnable {

    /**
     * Cleared when the load resolves, so run does nothing afterwards and a second result cannot
     * reach the request.
     */
    private var request: NativeRequest? = request
    private var nativeHandler: MBNativeHandler? = null
    private var bidHandler: MBBidNativeHandler? = null
    private var nativeAd: MintegralNativeAd2? = null

    override fun run() {
        val request = request ?: return

        val context = ServiceLocator.contextService.getContext()
        request as ContentAdRequest
        val bidToken = request.bidToken
        if (bidToken != null) {
            // The !! throws if the SDK returns no property map; the non-bid path below does the
            // same.
            val props = MBBidNativeHandler.getNativeProperties(MintegralHelper.getPlacementId(request), request.unitId)!!
            props["ad_num"] = 1
            props["videoSupport"] = true
            val handler = MBBidNativeHandler(props, context)
            bidHandler = handler
            MintegralHelper.applyWatermark(request, handler)
            handler.setAdListener(this)
            handler.bidLoad(bidToken)
        } else {
            val props = MBNativeHandler.getNativeProperties(MintegralHelper.getPlacementId(request), request.unitId)!!
            props["ad_num"] = 1
            props["videoSupport"] = true
            val handler = MBNativeHandler(props, context)
            nativeHandler = handler
            MintegralHelper.applyWatermark(request, handler)
            handler.setAdListener(this)
            handler.load()
        }
    }

    override fun onLoggingImpression(adType: Int) {
        // Until onAdLoaded sets nativeAd, impression and click events are dropped.
        nativeAd?.let { it.listener?.onAdImpression(it) }
    }

    override fun onAdClick(campaign: Campaign?) {
        nativeAd?.let { it.listener?.onAdClicked(it) }
    }

    override fun onAdFramesLoaded(list: List<*>?) {
    }

    override fun onAdLoaded(campaigns: List<*>?, type: Int) {
        // A null or empty result goes through onAdLoadError, so the request still fails and the
        // handlers are released.
        if (campaigns.isNullOrEmpty()) {
            onAdLoadError("Loaded zero campaigns")
            return
        }

        val request = request ?: return
        this.request = null
        // Only the first campaign is used; any others are ignored.
        val campaign = campaigns[0] as Campaign
        val ad = MintegralNativeAd2(campaign, request, nativeHandler, bidHandler).apply {
            costPerMille = (request as ContentAdRequest).costPerMille
        }
        nativeAd = ad
        bidHandler?.apply {
            ad.creativeId = creativeIdWithUnitId
            ad.revenuePrecision = 1
        }
        nativeHandler?.apply {
            ad.creativeId = creativeIdWithUnitId
            ad.revenuePrecision = 2
        }
        // The icon takes priority: only the icon is fetched when its URI exists but no image is
        // present, and the media image is fetched only when the icon needs nothing. The ad object
        // itself is passed as the completion block. When neither image needs fetching, success is
        // reported directly.
        if (ad.iconUri != null && ad.icon == null) {
            campaign.loadIconUrlAsyncWithBlock(ad)
        } else if (ad.mediaImageUri != null && ad.mediaImage == null) {
            campaign.loadImageUrlAsyncWithBlock(ad)
        } else {
            ad.loadSuccess(null, 2)
        }
    }

    override fun onAdLoadError(message: String?) {
        request?.let { (it as ContentAdRequest).fail(message.toError()) }
        request = null
        nativeHandler?.release()
        nativeHandler = null
        bidHandler?.bidRelease()
        bidHandler = null
    }

}
