/*
 * Adapts an exchange banner bid to the mediation banner contract. The constructor sizes a
 * BannerView from the bid, using the requested banner size when the bid has none, and marks the
 * configuration as a banner. loadAdUI then starts the load with this object as listener. The
 * view's callbacks either hand this ad to the pending BannerRequest or report the failure through
 * reportLoadError. createView always returns the same view, and destroy releases it after the base
 * cleanup.
 */
package com.velvovik.adapters.exchange.bridge

import android.util.Size
import android.view.View
import android.view.ViewGroup
import com.velvovik.adapters.exchange.api.rendering.BannerView
import com.velvovik.adapters.exchange.configuration.ExchangeConfig
import com.velvovik.adapters.exchange.api.data.AdType
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeBannerListener
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeBid
import com.velvovik.adapters.exchange.rendering.utils.helpers.DisplayUtils
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.UIAdLoader
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo

/**
 * The request is kept until onRendered or onLoadFailed, and each of them clears it.
 */
internal class ExchangeBannerAd(
    request: AdContext,
    private val bid: ExchangeBid,
) : BidInfo(), BannerAd2, UIAdLoader, ExchangeBannerListener {

    /**
     * Passed to bannerView, so the size and ad type set in init apply to the view's load.
     */
    private val configuration = ExchangeConfig()
    private val bannerView: BannerView

    private var request: AdContext? = request

    init {
        val service = ServiceLocator.contextService
        bannerView = BannerView(service.getContext(), configuration)
        // A 0x0 bid takes the request's size, so a 320x50 request yields a 320x50 bid; this path
        // requires a BannerRequest.
        if (bid.width == 0 && bid.height == 0) {
            bid.width = (request as BannerRequest).size.width
            bid.height = request.size.height
        }
        val app = service.getContext()
        // Layout params are converted to pixels, while the bid and the configuration keep the
        // unconverted width and height.
        bannerView.layoutParams = ViewGroup.LayoutParams(
            DisplayUtils.toPixels(bid.width, app),
            DisplayUtils.toPixels(bid.height, app),
        )
        configuration.size = Size(bid.width, bid.height)
        configuration.setAdType(AdType.BANNER)
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        overrideImpressionHandling(bannerView)
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        bannerView.destroy()
    }

    override fun loadAdUI(request: AdRequest2) {
        // Replaces the constructor's request, so the callbacks settle the request being loaded
        // now.
        this.request = request as AdContext

        // The view gets the current activity only when one exists; without it, loading still
        // proceeds.
        ServiceLocator.contextService.getActivity()?.let {
            bannerView.setActivityForVideo(it)
        }
        bannerView.load(bid, this, null)
    }

    override fun onRendered() {
        request?.let {
            (it as BannerRequest).setMediationAd(this)
        }
        // Clearing turns any later onRendered or onLoadFailed into a no-op for this load.
        request = null
    }

    override fun onClick() {
        listener?.onAdClicked(this)
    }

    override fun onLoadFailed(exception: ExchangeException) {
        request?.let {
            reportLoadError(it, exception)
        }
        request = null
    }

    override fun onExpanded() {}

    override fun onClosed() {}

}
