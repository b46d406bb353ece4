/*
 * Adapts SDK callbacks for banner-style formats into calls on a MaxAdViewAdapterListener. When a
 * load succeeds, the bridge records the ad, then builds the ad's view on AdExecutor, measures it
 * and hands the view and its size to MAX. Any failure while building is reported to MAX as a load
 * failure instead.
 */
package com.velvovik.adapters.applovin.core

import android.os.Bundle
import android.util.Log
import android.view.View
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.sdk.AppLovinSdkUtils
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat2
import com.velvovik.sdk.base.AdExecutor
import logging.Logger

internal class BannerBridge(
    format: AdFormat2,
    floor: Double,
) : BaseBridge(format, floor) {

    private var adViewListener: MaxAdViewAdapterListener? = null

    fun setAdViewListener(listener: MaxAdViewAdapterListener?) {
        this.adViewListener = listener
    }

    companion object {
        /**
         * Registers the bridge as the ad's listener and asks the ad, which must be a BannerAd2,
         * for its view. It then reports the view as loaded with width, height and an optional
         * creative id. The catch also covers a failed cast or a failed view creation.
         */
        private fun createAdView(
            ad: MediationAd,
            bridge: BannerBridge,
            context: AdContext,
            listener: MaxAdViewAdapterListener
        ) {
            try {
                ad.setListener(bridge)
                val view = (ad as BannerAd2).createView(context, bridge)
                val adWidth: Int
                val adHeight: Int

                val params = view.layoutParams
                // Layout params are in pixels and are converted to dp, so params of 640x100 on a
                // density-2 screen report 320 and 50. Zero, negative or wrap/match sizes use the
                // fallback.
                if (params != null && params.width > 0 && params.height > 0) {
                    adWidth = AppLovinSdkUtils.pxToDp(view.context, params.width)
                    adHeight = AppLovinSdkUtils.pxToDp(view.context, params.height)
                } else {
                    // Fall back to the requested banner size
                    adWidth = context.size.width
                    adHeight = context.size.height
                }
                // MAX never receives a view that is hidden or gone.
                if (view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }

                val extraInfo = Bundle(3).apply {
                    putInt("ad_width", adWidth)
                    putInt("ad_height", adHeight)
                    ad.creativeId?.let { putString("creative_id", it) }
                }
                listener.onAdViewAdLoaded(view, extraInfo)
            } catch (e: Throwable) {
                if (Logger.isLoggable(bridge, Log.ERROR)) {
                    Logger.log(
                        bridge,
                        "${ad.sourceName}: Create ad view failed ${Log.getStackTraceString(e)}",
                        Log.ERROR
                    )
                }
                // The failure is reported to MAX and the ad is destroyed, so a half-built banner
                // is never handed over.
                bridge.onLoadFailed(MaxAdapterError.INTERNAL_ERROR)
                ad.destroy()
            }
        }
    }

    override fun onAdClicked(ad: MediationAd) {
        adViewListener?.onAdViewAdClicked()
    }

    override fun onAdImpression(ad: MediationAd) {
        adViewListener?.onAdViewAdDisplayed()
    }

    override fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        // Without a listener the load is ignored entirely, and super is skipped, so the ad is not
        // stored. The request is cast to AdContext to supply the fallback banner size used in
        // createAdView.
        val listener = adViewListener ?: return
        val adContext = request as AdContext
        super.onAdLoadSuccess(request, ad)
        AdExecutor.execute {
            createAdView(ad, this, adContext, listener)
        }
    }

    override fun onLoadFailed(error: MaxAdapterError) {
        adViewListener?.onAdViewAdLoadFailed(error)
    }

    override fun onDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) {
        adViewListener?.onAdViewAdDisplayFailed(error, extraInfo)
    }
}
