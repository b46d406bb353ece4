/*
 * Loads one AppLovin MAX banner view for a banner request and hands this adapter to the request as
 * its mediation ad once the view is sized. loadAd maps the request's size type to a MAX format and
 * builds an adaptive configuration when the size asks for one. It then configures and stores the
 * view and loads it with auto refresh stopped. onAdLoaded checks the served format against the
 * request, resizes the view to the served ad and completes the request. createView returns that
 * same stored view, so it only works after loadAd and before destroy.
 */
package com.velvovik.adapters.applovin

import adtypes.AdError2
import android.graphics.Color
import android.view.View
import apphost.AppHolder
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.velvovik.adapters.applovin.core.AppLovinAdapterUtils
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.AdContext
import com.velvovik.sdk.AdFormat2
import com.velvovik.sdk.base.AdExecutor

internal class AppLovinBannerAdapter : AppLovinAdapterBase(), BannerAd2, MaxAdViewAdListener {

    private var adView: MaxAdView? = null

    override fun loadAd(request: AdRequest2) {
        pendingRequest = request
        request as ContentAdRequest
        request as BannerRequest2

        // Size types 0, 1 and 2 map to banner, leader and MREC. Any other value fails the request
        // at once with error code 10, and no view is created.
        val format = when (request.sizeType) {
            0 -> MaxAdFormat.BANNER
            1 -> MaxAdFormat.LEADER
            2 -> MaxAdFormat.MREC
            else -> {
                request.fail(
                    AdError2(10, "Not supported ad size ${request.size}")
                )
                return
            }
        }

        val size = request.size
        val inlineAdaptive = size.isInline()
        // A configuration is built only for adaptive or inline sizes. Inline passes the requested
        // height as its maximum height, anchored passes -1, and a fixed size passes null.
        val configuration = if (!size.isAdaptive() && !inlineAdaptive) {
            null
        } else {
            MaxAdViewConfiguration.builder()
                .setAdaptiveType(
                    if (inlineAdaptive) MaxAdViewConfiguration.AdaptiveType.INLINE
                    else MaxAdViewConfiguration.AdaptiveType.ANCHORED
                )
                .setAdaptiveWidth(size.width)
                .setInlineMaximumHeight(if (inlineAdaptive) size.height else -1)
                .build()
        }

        val adView = MaxAdView(request.unitId, format, configuration)
        adView.setListener(this)
        adView.setRevenueListener(this)
        adView.setBackgroundColor(Color.TRANSPARENT)
        // These layout params come from the request and are resized in onAdLoaded to the size of
        // the served ad.
        adView.layoutParams = request.getFlexLayoutParams()
        adView.setLocalExtraParameter("cas_banner_size_id", request.sizeType)
        adView.setExtraParameter("force_banner", "true")
        adView.setExtraParameter("disable_auto_retries", "true")
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        adView.setExtraParameter("disable_precache", "true")
        AppHolder.targeting.contentUrl?.let {
            adView.setExtraParameter("content_url", it)
        }
        request.parseTrueExtraKeys()?.forEach {
            adView.setExtraParameter(it, "true")
        }
        request.parseFalseExtraKeys()?.forEach {
            adView.setExtraParameter(it, "false")
        }
        this.adView = adView

        // Auto refresh is stopped before the load, so the view does not reload on its own after
        // this request.
        adView.stopAutoRefresh()
        adView.loadAd()
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        // Throws if called before loadAd, or after destroy has cleared adView.
        return adView!!
    }

    override fun onAdLoaded(ad: MaxAd) {
        super.onAdLoaded(ad)

        // Taking and clearing the request here means a repeated load callback cannot complete it
        // twice.
        val pendingRequest = pendingRequest ?: return
        this.pendingRequest = null

        // Rejects a load where only one side is a medium rectangle. For example, an MREC served
        // for a banner request, or a banner served for a MEDIUM_RECTANGLE request, fails with code
        // 10 and destroys the view.
        if ((ad.format == MaxAdFormat.MREC) != ((pendingRequest as ContentAdRequest).format == AdFormat2.MEDIUM_RECTANGLE)) {
            val message = StringBuilder()
                .append("Incorrect format (")
                .append(ad.format)
                .append(") loaded for (")
                .append(pendingRequest.format.name)
                .append(") ad. Please verify if the ad unit ID (")
                .append(ad.adUnitId)
                .append(") is assigned to the correct ad format.")
                .toString()
            AppLovinAdapterUtils.notifyLoadFailure(
                pendingRequest, ad,
                AdError2(10, message)
            )
            destroy()
            return
        }

        val adView = adView
        // adView is null when destroy ran while the load was still in progress.
        if (adView == null) {
            AppLovinAdapterUtils.notifyLoadFailure(
                pendingRequest, ad, AdError2(0, "Ad loaded after View was destroyed")
            )
            destroy()
        } else {
            // The served size is in dp. For instance, a 320x50 ad on a density-2 display gives
            // 640x100 pixel layout params.
            val size = ad.size
            val layoutParams = adView.layoutParams
            layoutParams.width = AppLovinSdkUtils.dpToPx(adView.context, size.width)
            layoutParams.height = AppLovinSdkUtils.dpToPx(adView.context, size.height)
            adView.layoutParams = layoutParams

            val asAppLovinAd = ad.asAppLovinAd()
            if (asAppLovinAd != null) {
                val innerView = asAppLovinAd.adView
                // An inner view that is already attached is resized directly. Otherwise the size
                // in dp is stored on the ad through the reflective setAdValueInternal.
                if (innerView != null && innerView.parent != null) {
                    val params = innerView.layoutParams
                    params.width = layoutParams.width
                    params.height = layoutParams.height
                    innerView.layoutParams = params
                } else {
                    asAppLovinAd.setAdValueInternal("ad_view_width", size.width)
                    asAppLovinAd.setAdValueInternal("ad_view_height", size.height)
                }
            }

            (pendingRequest as BannerRequest2).setMediationAd(this)
        }
    }

    override fun onAdCollapsed(ad: MaxAd) {
        listener?.onAdDismissed(this)
    }

    override fun onAdExpanded(ad: MaxAd) {
        listener?.onAdShowed(this)
    }

    override fun destroy() {
        super.destroy()
        adView?.let {
            // The view is destroyed through AdExecutor, while the field is cleared at once so
            // later callbacks find no view.
            AdExecutor.execute { destroyAdView(it) }
            adView = null
        }
    }

    companion object {

        internal fun destroyAdView(view: MaxAdView) {
            view.destroy()
        }
    }
}
