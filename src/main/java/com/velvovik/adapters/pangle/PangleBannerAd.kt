/*
 * Adapts an already-loaded Pangle banner to the mediation banner interface. createView attaches
 * this object as the interaction listener, sizes the SDK view with the request's flex layout
 * params and returns it. Pangle's show event is reported as an impression.
 */
package com.velvovik.adapters.pangle

import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo

class PangleBannerAd(private val bannerAd: PAGBannerAd) : BidInfo(), BannerAd2, PAGBannerAdInteractionListener {

    override fun createView(request: AdContext, listener: AdCallback): View {
        bannerAd.setAdInteractionListener(this)
        val adView = bannerAd.bannerView
        // The cast requires the AdContext to be a BannerRequest, and any other type throws
        // ClassCastException.
        adView.layoutParams = (request as BannerRequest).getFlexLayoutParams()
        return adView
    }

    /**
     * Releases the base state first, then the SDK ad.
     */
    override fun destroy() {
        super.destroy()
        bannerAd.destroy()
    }

    override fun onAdDismissed() {
    }

    override fun onAdShowed() {
        listener?.onAdImpression(this)
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

}
