/*
 * Builds and loads an AdView for a banner request as soon as the loader is constructed, choosing
 * its size from the request. The loader itself is the view's ad listener and paid-event listener.
 * After a successful load it wraps the view in GoogleBannerAd, binds the response info, and hands
 * the ad to the request.
 */
package com.velvovik.adapters.google

import ads.AdError2
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.CreativeInfo
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

internal class GoogleBannerLoader(
    request: AdContext
) : GoogleAdLoaderBase(request), CreativeInfo {

    /**
     * Holds the view from load start until a successful onAdLoaded. It is then cleared, so a
     * repeated callback does nothing.
     */
    private var adView: AdView? = null

    init {
        val context = ServiceLocator.context.application
        val view = AdView(context)
        view.visibility = View.VISIBLE
        when {
            // If the view is not visible right after being set visible, the request fails with
            // code 2 and no load starts.
            view.visibility != View.VISIBLE -> {
                (request as ContentAdRequest).onError(AdError2(2, "Ad blocked by OS"))
            }

            else -> {
                val bannerRequest = request as BannerRequest2
                val size = bannerRequest.size
                // Anchored adaptive uses the width in the current orientation, and inline adaptive
                // uses width and height. Otherwise sizeType 1 gives a leaderboard, 2 a medium
                // rectangle, and any other value the standard banner.
                val adSize = when {
                    size.isAnchoredAdaptive -> {
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                            context,
                            size.width
                        )
                    }
                    size.isInlineAdaptive -> {
                        AdSize.getInlineAdaptiveBannerAdSize(size.width, size.height)
                    }

                    else -> when (bannerRequest.sizeType) {
                        1 -> AdSize.LEADERBOARD
                        2 -> AdSize.MEDIUM_RECTANGLE
                        else -> AdSize.BANNER
                    }
                }
                view.setBackgroundColor(Color.TRANSPARENT)
                view.setAdSize(adSize)
                view.adUnitId = (request as ContentAdRequest).adUnitId
                view.adListener = this
                view.onPaidEventListener = this
                // Child views of the ad cannot take focus.
                view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

                // Stored before loadAd so that onAdLoaded can find the view.
                adView = view
                view.loadAd(request.buildAdRequest(this))
            }
        }
    }

    override fun onAdLoaded() {
        val adView = adView ?: return
        val r = getRequest()
        // Only an AdContext request receives the ad; for any other request, adView stays set.
        if (r is AdContext) {
            val bannerAd = GoogleBannerAd(adView)
            bindResponse(bannerAd, adView.responseInfo)
            (r as BannerRequest2).setMediationAd(bannerAd)
            this.adView = null
        }
    }
}
