/*
 * Wraps an Ogury banner view so the mediation layer can place it. The view is built and starts
 * loading as soon as the adapter is constructed. Load results go back to the stored AdContext, and
 * display events go to the listener inherited from a supertype. The stored request is cleared
 * after the first load success or failure, so it hears about the load at most once. Errors raised
 * at show time take a separate path to the listener.
 */
package com.velvovik.adapters.ogury

import android.view.View
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryBannerAdSize
import com.ogury.ad.OguryBannerAdView
import com.ogury.ad.OguryBannerAdViewListener
import com.ogury.ad.common.OguryMediation

internal class OguryBannerAdapter(
    request: AdContext,
    mediation: OguryMediation
) : BidInfo(), BannerAd2, CreativeInfo, OguryBannerAdViewListener {

    private var request: AdContext? = request
    /**
     * The size is fixed here: sizeType 2 gives 300x250, and every other value, including unknown
     * ones, falls back to 320x50.
     */
    private val bannerView = OguryBannerAdView(
        ServiceLocator.context,
        request.adUnitId,
        when {
            // Size type 2 is MREC
            request.sizeType == 2 -> OguryBannerAdSize.MREC_300x250
            else -> OguryBannerAdSize.SMALL_BANNER_320x50
        },
        mediation
    )

    /**
     * setListener runs before load so that the results of this load reach the callbacks below.
     */
    init {
        bannerView.setListener(this)
        bannerView.layoutParams = request.adLayoutParams
        bannerView.load(request.bidResponse)
    }

    /**
     * Returns the same view built in the constructor on every call, and ignores its arguments.
     */
    override fun createView(request: AdContext, listener: AdCallback): View {
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        bannerView.destroy()
    }

    override fun onAdClosed(ad: OguryBannerAdView) {
    }

    override fun onAdError(ad: OguryBannerAdView, error: OguryAdError) {
        if (error.type == OguryAdError.Type.SHOW_ERROR) {
            listener?.onAdFailedToShow(this, error.toAdError())
        } else {
            request?.onRequestFailed(error.toAdError())
            request = null
        }
    }

    override fun onAdImpression(ad: OguryBannerAdView) {
        listener?.onAdImpression(this)
    }

    override fun onAdLoaded(ad: OguryBannerAdView) {
        request?.setMediationAd(this)
        request = null
    }

    override fun onAdClicked(ad: OguryBannerAdView) {
        listener?.onAdClicked(this)
    }

}
