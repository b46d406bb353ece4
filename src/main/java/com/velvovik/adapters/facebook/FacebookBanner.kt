package com.velvovik.adapters.facebook

import android.view.View
import com.velvovik.internal.content.nativead.c_2
import com.velvovik.internal.services.j
import com.velvovik.mediation.api.a_2
import com.velvovik.mediation.core.b_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.n_2
import com.velvovik.mediation.core.o_2
import com.facebook.ads.Ad
import com.facebook.ads.AdListener
import com.facebook.ads.AdView

class FacebookBanner(
    request: o_2,
    fbSize: com.facebook.ads.AdSize
) : b_2(), n_2, AdListener, f_2 {

    /**
     * Cleared after the first load result, so later callbacks cannot report to the request again.
     */
    private var pendingRequest: o_2? = request
    private val adView: AdView

    init {
        request as com.velvovik.internal.content.banner.b_2
        val layoutParams = request.adLayoutParams
        // The height must be known before the view is built.
        val bannerSize = request.size
        val activityContext = j.e
        // Only the height comes from the size. All other layout values from Y() stay unchanged.
        layoutParams.height = bannerSize.heightPixels(activityContext.I())

        request as c_2
        adView = AdView(
            activityContext.I(),
            request.unitId,
            fbSize
        )
        // Params are assigned before loading starts.
        adView.layoutParams = layoutParams
        FacebookUtils.applyMediationHints(adView, request)
        adView.loadAd(
            adView.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(request.bidResponse)
                .build()
        )
    }

    override fun createView(request: o_2, listener: a_2): View {
        return adView
    }

    override fun destroy() {
        super.destroy()
        adView.destroy()
    }

    override fun onAdLoaded(ad: Ad) {
        (pendingRequest as com.velvovik.internal.content.banner.b_2?)?.setMediationAd(this)
        pendingRequest = null
    }

    override fun onAdClicked(ad: Ad) {
        listener?.onAdClicked(this)
    }

    override fun onLoggingImpression(ad: Ad) {
        listener?.onAdImpression(this)
    }

    /**
     * Only a failure before the load result reaches the request.
     */
    override fun onError(ad: Ad, error: com.facebook.ads.AdError) {
        val loadError = FacebookUtils.toAdError(error)
        (pendingRequest as c_2?)?.fail(loadError)
        pendingRequest = null
    }
}
