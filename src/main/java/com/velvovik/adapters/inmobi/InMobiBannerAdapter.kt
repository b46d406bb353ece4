/*
 * Wraps an InMobi banner as a mediation bid ad and starts loading it as soon as it is constructed.
 * The banner sits in a FrameLayout sized from the request's layout params. Load results go to a
 * shared InMobiBannerListener, which holds the pending request and, until a load succeeds, this
 * adapter as the current ad. Bid markup is loaded as bytes. A preload request only preloads here
 * and finishes later in loadAdContent. Any other request gets a plain load.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.PreloadRequest
import com.velvovik.sdk.base.AdExecutor
import com.inmobi.ads.InMobiBanner
import android.widget.FrameLayout

internal class InMobiBannerAdapter(
    request: AdContext,
    placementId: Long
) : BidInfo(), BidAd, CreativeInfo {

    private val listener = InMobiBannerListener()
    private val banner: InMobiBanner
    private val container: FrameLayout

    init {
        listener.currentAd = this
        listener.request = request
        val app = ServiceLocator.contextService.application
        banner = InMobiBanner(app, placementId).apply {
            setExtras(InMobiUtils.buildRequestParams(request))
            setEnableAutoRefresh(false)
            setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
            setListener(listener)
        }

        container = FrameLayout(app).apply {
            // The request must also be a BannerRequest2; otherwise this cast throws before any
            // load starts. The same width and height size both the container and the banner inside
            // it.
            val layoutParams = (request as BannerRequest2).adLayoutParams
            setLayoutParams(layoutParams)
            addView(banner, FrameLayout.LayoutParams(layoutParams.width, layoutParams.height))
        }

        // Load from the bid markup when the request carries one
        val markup = (request as ContentAdRequest).adMarkup
        // A request with markup uses precision 1 even if it is also a PreloadRequest, because the
        // markup branch is checked first.
        if (markup != null) {
            setRevenuePrecision(1)
            banner.load(markup.toByteArray())
        } else if (request is PreloadRequest) {
            setRevenuePrecision(1)
            banner.preloadManager.preload()
        } else {
            setRevenuePrecision(2)
            banner.load()
        }
    }

    /**
     * This is the second step of the preload path. It points the listener at the new request so
     * that onAdLoadSucceeded reports there, then runs the preload manager's load on AdExecutor.
     */
    override fun loadAdContent(request: AdRequest2, price: Double, networkId: Int) {
        val banner = banner
        listener.request = request as AdContext
        AdExecutor.execute { banner.preloadManager.load() }
    }

    override fun getBidResponse() = "Not used"

    override fun noticeLoss(lossReason: Int, price: Double, networkId: Int) = Unit
}
