/*
 * Shows an AppLovin banner, leader or MREC view while reusing the parent adapter's loading.
 * adReceived stores the ad and hands this adapter to the pending BannerRequest. createView then
 * builds the view and renders that stored ad. Fullscreen open and close events from the view are
 * forwarded as shown and dismissed.
 */
package com.velvovik.adapters.applovin.demand

import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdSize
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2

internal class AppLovinBannerAdapter : AppLovinInterstitialAdapter(), BannerAd2, AppLovinAdViewEventListener {

    private var adView: AppLovinAdView? = null

    override fun adFailedToDisplay(ad: AppLovinAd, adView: AppLovinAdView, code: AppLovinAdViewDisplayErrorCode) {
    }

    override fun adClosedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
        listener?.onAdDismissed(this)
    }

    override fun adOpenedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
        listener?.onAdShowed(this)
    }

    override fun adLeftApplication(ad: AppLovinAd, adView: AppLovinAdView) {
    }

    /**
     * Completion goes through BannerRequest.setMediationAd instead of the parent's fullscreen
     * path. The request is then cleared so a later callback cannot complete it again.
     */
    override fun adReceived(ad: AppLovinAd) {
        setAd(ad)
        (getRequest() as BannerRequest?)?.setMediationAd(this)
        setRequest(null)
    }

    /**
     * Overrides the parent's adHidden, so hiding a banner reports no dismissal.
     */
    override fun adHidden(ad: AppLovinAd) {
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        request as BannerRequest
        // Maps sizeType 0, 1 and 2 to BANNER, LEADER and MREC; any other value, for example 3,
        // throws before a view is created.
        val size = when (request.sizeType) {
            0 -> AppLovinAdSize.BANNER
            1 -> AppLovinAdSize.LEADER
            2 -> AppLovinAdSize.MREC
            else -> throw Exception("Not supported size")
        }
        val adView = AppLovinAdView(size)
        adView.setAdClickListener(this)
        adView.setAdDisplayListener(this)
        adView.setAdViewEventListener(this)
        adView.layoutParams = request.getAdLayoutParams()
        // Renders the ad stored by adReceived, so createView belongs after a successful load.
        adView.renderAd(getAd())
        this.adView = adView
        return adView
    }

    override fun destroy() {
        super.destroy()
        adView?.destroy()
        adView = null
    }
}
