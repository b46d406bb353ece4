/*
 * Adapts a Mintegral banner to the mediation BannerAd2 contract. The constructor builds a hidden
 * MBBannerView, registers this object as its listener and starts loading at once, from the bid
 * token when the request carries one. The load callbacks hand the outcome back to the request and
 * then drop it, so only the first outcome reaches it. After that, impression, click and
 * full-screen callbacks go to the inherited listener. createView reveals the prebuilt view, and
 * destroy hands the view to AdExecutor for release.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.sdk.base.AdExecutor
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

class MintegralBannerAd(request: AdContext) : BidInfo(), BannerAd2, CreativeInfo, BannerAdListener {

    /**
     * Held only until the first load callback; onLoadSuccessed and onLoadFailed both clear it, so
     * a later callback never reports to the request again.
     */
    private var request: AdContext? = request
    private var bannerView: MBBannerView?

    init {
        // A bare cast that throws ClassCastException for any request that is not a BannerRequest2,
        // and smart-casts request for the lines after it.
        request as BannerRequest2
        val size = request.size
        val bannerSize = BannerSize(5, size.width, size.height)
        val view = MBBannerView(ServiceLocator.contextService.getContext()).apply {
            // The view stays GONE while it loads; createView makes it visible when the host asks
            // for it.
            visibility = View.GONE
            init(bannerSize, MintegralHelper.getPlacementId(request), (request as ContentAdRequest).unitId)
            setRefreshTime(0)
            setAllowShowCloseBtn(false)
            setBannerAdListener(this@MintegralBannerAd)
            layoutParams = request.flexLayoutParams
            MintegralHelper.applyWatermark(request, this)
        }
        bannerView = view
        val bidToken = (request as ContentAdRequest).bidToken
        if (bidToken != null) {
            view.loadFromBid(bidToken)
        } else {
            view.load()
        }
    }

    override fun createView(ctx: AdContext, listener: AdCallback): View {
        // This throws if called after destroy, because destroy clears bannerView.
        val result = bannerView!!
        if (result.visibility != View.VISIBLE) {
            result.visibility = View.VISIBLE
        }
        return result
    }

    override fun destroy() {
        super.destroy()
        // The field is cleared before the release is queued, so a second destroy finds null and
        // queues nothing.
        bannerView?.let {
            bannerView = null
            AdExecutor.execute {
                release(it)
            }
        }
    }

    override fun onLoadSuccessed(placementId: MBridgeIds?) {
        creativeId = bannerView?.creativeIdWithUnitId
        // Success is not a separate callback here: it is reported by storing this adapter as the
        // request's mediationAd.
        request?.let {
            it as BannerRequest2
            it.mediationAd = this
        }
        request = null
    }

    override fun onLoadFailed(placementId: MBridgeIds?, reason: String?) {
        request?.let { (it as ContentAdRequest).fail(reason.toError()) }
        request = null
    }

    override fun onLogImpression(placementId: MBridgeIds?) {
        // Events that arrive while no listener is set are dropped.
        listener?.onAdImpression(this)
    }

    override fun onClick(placementId: MBridgeIds?) {
        listener?.onAdClicked(this)
    }

    override fun closeFullScreen(placementId: MBridgeIds?) {
        listener?.onAdDismissed(this)
    }

    override fun showFullScreen(placementId: MBridgeIds?) {
        listener?.onAdShowed(this)
    }

    override fun onLeaveApp(placementId: MBridgeIds?) {}
    override fun onCloseBanner(placementId: MBridgeIds?) {}

    companion object {
        @JvmStatic
        internal fun release(view: MBBannerView) = view.release()
    }

}
