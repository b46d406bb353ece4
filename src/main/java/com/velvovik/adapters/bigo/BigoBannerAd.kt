/*
 * Wraps a loaded Bigo banner so the mediation layer can show it. createView sizes the Bigo view
 * and registers this object for callbacks, which are then forwarded to the inherited nullable
 * listener. Expiry and destruction combine the base state with the Bigo ad's own.
 */
package com.velvovik.adapters.bigo

import android.view.View
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAd

internal class BigoBannerAd(private val ad: BannerAd) : BidInfo(), AdInteractionListener, BannerAd2 {

    override fun createView(request: AdContext, listener: AdCallback): View {
        // Throws if the Bigo ad has no view.
        val view = ad.adView()!!
        val flex = (request as BannerRequest2).flexLayoutParams
        val contextService = ServiceLocator.contextService
        // Bigo reports the size in dp, so a width of 320 at density 2.0 becomes 640 px.
        flex.width = AdSize.dp2px(contextService.getContext(), ad.width)
        flex.height = AdSize.dp2px(contextService.getContext(), ad.height)
        view.layoutParams = flex
        // The interaction listener is registered only here, so no clicks or impressions are
        // forwarded before the view exists.
        ad.setAdInteractionListener(this)
        return view
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdOpened() {

    }

    override fun onAdClosed() {

    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdError(error: AdError) {
        listener?.onAdFailedToShow(this, error.toCasError())
    }

    override fun destroy() {
        super.destroy()
        ad.destroy()
    }

    override fun isExpired(): Boolean {
        // The ad counts as expired if either the base state or the Bigo ad says so.
        return super.isExpired() || ad.isExpired()
    }
}
