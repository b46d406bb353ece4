/*
 * Loads a Start.io banner or medium rectangle for a mediation request and later builds its view.
 * loadAdUI stores the request and starts a BannerRequest with this object as callback. onFinished
 * uses up the stored request once: it either keeps the returned creator and hands this adapter to
 * the banner request, or disables SDK auto-loading and fails the request. createView must follow a
 * successful onFinished, uses the creator once, and registers this object for impression and click
 * events.
 */
package com.velvovik.adapters.startio

import android.view.View
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.UIAdLoader
import com.velvovik.sdk.AdFormat2
import com.startapp.sdk.ads.banner.BannerCreator
import com.startapp.sdk.ads.banner.BannerFormat
import com.startapp.sdk.ads.banner.BannerListener
import com.startapp.sdk.ads.banner.BannerRequest

internal class StartIoBannerAd : BidInfo(), BannerAd2, UIAdLoader,
    BannerListener, BannerRequest.Callback {

    /**
     * Pending load request; onFinished clears it so only the first finish is handled.
     */
    private var request: AdContext? = null
    /**
     * Set only on a successful load, and cleared by the first createView or by destroy.
     */
    private var bannerCreator: BannerCreator? = null

    override fun createView(request: AdContext, listener: AdCallback): View {
        // The non-null assertion makes createView throw if it is called before a successful load
        // or a second time, because the creator is cleared after use.
        val view = bannerCreator!!.create(ServiceLocator.appContext.getContext(), this)
        view.layoutParams = (request as BannerRequest2).getFlexLayoutParams()
        bannerCreator = null
        return view
    }

    override fun destroy() {
        super.destroy()
        bannerCreator = null
    }

    override fun loadAdUI(request: AdRequest2) {
        // This bare cast smart-casts request for the format check below and throws early if the
        // request is another kind.
        request as ContentAdRequest

        this.request = request as AdContext
        // MEDIUM_RECTANGLE maps to MREC and every other format to BANNER; width and height come
        // from the banner request's size.
        BannerRequest(ServiceLocator.appContext.getContext())
            .setAdFormat(
                if (request.format == AdFormat2.MEDIUM_RECTANGLE) BannerFormat.MREC
                else BannerFormat.BANNER
            )
            .setAdSize(
                (request as BannerRequest2).size.width,
                (request as BannerRequest2).size.height
            )
            .setAdPreferences(StartIoUtils.buildPreferences(request))
            .load(this)
    }

    override fun onImpression(view: View) {
        listener?.onAdImpression(this)
    }

    override fun onClick(view: View) {
        listener?.onAdClicked(this)
    }

    override fun onFailedToReceiveAd(view: View) {
        // Not used
    }

    override fun onReceiveAd(view: View) {
        // Not used
    }

    override fun onFinished(creator: BannerCreator?, reason: String?) {
        val r = request ?: return
        request = null
        bannerCreator = creator
        if (creator != null)
            (r as BannerRequest2).setMediationAd(this)
        else {
            // Auto-load is turned off before the request fails; the reason text maps through
            // toAdError with the floor flag false.
            StartIoUtils.disableAutoLoad()
            (r as ContentAdRequest).fail(StartIoUtils.toAdError(reason,  false))
        }
    }
}
