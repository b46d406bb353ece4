package com.velvovik.adapters.kidoz

import android.app.Activity
import android.view.View
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.MediationAdRequest
import net.kidoz.ads.banner.KidozBannerAdCallback
import net.kidoz.ads.banner.KidozBannerView
import net.kidoz.sdk.KidozError

class KidozBannerAd(
    request: AdContext,
    activity: Activity
) : MediationAdRequest(), BannerAd, KidozBannerAdCallback {

    private var request: AdContext? = request

    /**
     * The callback is attached here, before the load in the init block runs.
     */
    private val bannerView = KidozBannerView(activity).also {
        it.layoutParams = (request as BannerRequest).adLayoutParams
        it.setLayoutWithoutShowing()
        it.setBannerCallback(this)
        it.setAutoShow(true)
    }

    init {
        val markup = (request as ContentAdRequest).markup
        // Markup on the request is loaded directly. Without markup this is a plain load.
        if (markup != null) bannerView.load(markup)
        else bannerView.load()
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        // Destroying also closes the SDK banner view.
        bannerView.close()
    }

    override fun onAdFailedToLoad(error: KidozError) {
        val request = request ?: return
        (request as ContentAdRequest).fail(error.toAdError())
        this.request = null
    }

    override fun onAdShown() {
        // Unused callback
    }

    /**
     * A show failure that comes while the load is still pending fails the request as well as
     * reaching the listener.
     */
    override fun onAdFailedToShow(error: KidozError) {
        val adError = error.toAdError()

        val request = request
        if (request != null) {
            (request as ContentAdRequest).fail(adError)
            this.request = null
        }

        listener?.onAdFailedToShow(this, adError)
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdLoaded() {
        (request as BannerRequest?)?.setMediationAd(this)
        request = null
    }

    override fun onAdClosed() {
        // Unused callback
    }

}
