/*
 * Adapts a YSO Network banner to the mediation banner interface. onLoad receives the load result
 * and, on success, asks YsoNetwork to show the banner under auctionId. onDisplay then receives the
 * rendered view, keeps it, and hands this ad to the request. The request field is kept only until
 * one outcome is reported, so later callbacks go to the listener or are dropped. createView works
 * only after onDisplay has stored the view.
 */
package com.velvovik.adapters.ysonetwork

import android.view.View
import ads.AdError2
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.enums.YNEnumActionError

class YsoBannerAd(
    request: AdContext
) : BidInfo(), BannerAd2, CreativeInfo,
    YsoNetwork.ActionLoad, YsoNetwork.ActionDisplay {

    /**
     * Uses the "cas_bid_auction_id" option when present, otherwise the unit id, and passes it to
     * bannerShow as the banner key.
     */
    val auctionId = request.getOption("cas_bid_auction_id") ?: request.unitId

    private var bannerView: View? = null

    /**
     * Set to null as soon as a load outcome is reported, so each request gets at most one success
     * or failure.
     */
    private var request: AdContext? = request

    init {
        setUnitId(request.unitId)
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        // bannerView is assigned only in onDisplay, so calling this earlier throws a
        // NullPointerException.
        val view = bannerView!!
        view.layoutParams = request.getFlexLayoutParams()
        overrideImpressionHandling(view)
        return view
    }

    override fun onLoad(e: YNEnumActionError) {
        val loadRequest = request ?: return
        if (e != YNEnumActionError.None) {
            request = null
            loadRequest.onLoadFailed(YsoErrorMapper.casErrorFromYso(e))
        } else {
            // The banner view is delivered to onDisplay once shown
            val activity = loadRequest.getActivity() ?: return
            // Success is not reported here; it waits for onDisplay. Without an activity, the
            // request stays held and nothing is reported.
            YsoNetwork.bannerShow(auctionId, this, activity)
        }
    }

    override fun onDisplay(view: View) {
        val loadRequest = request ?: return
        request = null
        bannerView = view
        loadRequest.setMediationAd(this)
    }

    override fun onClick() {
        getListener()?.onAdClicked(this)
    }

    override fun onClose(completed: Boolean, rewarded: Boolean) {
        // A close without completion counts as a load failure while the request is still pending,
        // and as a show failure once the ad has been handed over.
        if (!completed) {
            request?.let {
                request = null
                it.onLoadFailed(AdError2.SHOW_FAILED)
            } ?: getListener()?.onAdFailedToShow(this, AdError2.SHOW_FAILED)
        }
    }

}
