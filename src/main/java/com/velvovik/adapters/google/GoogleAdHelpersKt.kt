/*
 * Helpers shared by the Google adapters build an AdMob AdRequest from a mediation request,
 * translate load errors into AdError2, and report impressions with revenue. Loaders call
 * buildAdRequest before loading and mapLoadError on failure. The full-screen listener calls
 * reportImpression on an impression and updateRevenueAndReportImpression on a paid event. Revenue
 * is copied from the bridge when one exists, otherwise from the AdValue. Without a bridge and
 * without precise revenue, the impression callback is posted to the AdExecutor handler after
 * AdRouter.timeoutMillis.
 */
package com.velvovik.adapters.google

import android.util.Log
import ads.AdError2
import targeting.AppHolder
import android.os.Bundle
import com.velvovik.adapters.google.core.AdRouter
import com.velvovik.adapters.google.core.CoreAdHost
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.base.AdExecutor
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import logging.Logger
import java.lang.ref.WeakReference

/**
 * Runs on the handler after the delay. The weak reference does not keep the ad alive, so if the ad
 * was collected or has no listener by then, nothing is reported.
 */
fun sendImpressionCallback(reference: WeakReference<MediationAd>) {
    val ad = reference.get() ?: return
    ad.listener?.let { listener ->
        if (ServiceLocator.isDebugMode()) {
            Logger.log(listener, "(D) Auto impression after delay", Log.VERBOSE)
        }
        listener.onAdImpression(ad)
    }
}

internal fun MediationAd.reportImpression(wrapper: MediationBridge?) {
    // Reports at once when revenue precision is already 1 or a bridge supplies revenue. Otherwise
    // the impression is deferred, and it is skipped entirely when no listener is set.
    if (revenuePrecision == 1 || wrapper != null) {
        updateRevenueAndReportImpression(null, wrapper)
    } else {
        if (listener == null) return
        // Without revenue data the impression is reported after a delay
        val reference = WeakReference(this)
        AdExecutor.handler.postDelayed(AdRouter.timeoutMillis) {
            sendImpressionCallback(reference)
        }
    }
}

internal fun MediationAd.updateRevenueAndReportImpression(
    value: AdValue?,
    wrapper: MediationBridge?
) {
    // When a bridge is given, its values win and any AdValue passed in is ignored.
    if (wrapper != null) {
        wrapper.ad.let {
            revenuePrecision = it.revenuePrecision
            costPerMille = it.costPerMille
            creativeId = it.creativeId
        }
    } else if (value != null) {
        // PRECISE is stored as 1 and ESTIMATED as 3. Any other type becomes 0, which the check
        // below treats as unusable.
        val precision = when (value.precisionType) {
            AdValue.PrecisionType.ESTIMATED -> 3
            AdValue.PrecisionType.PRECISE -> 1
            else -> 0
        }
        // Only USD values with a known precision update revenue. valueMicros is divided by 1000
        // into costPerMille, so 2500 micros becomes 2.5.
        if (value.currencyCode == "USD" && precision != 0) {
            revenuePrecision = precision
            costPerMille = value.valueMicros / 1000.0
            if (ServiceLocator.isDebugMode()) {
                listener?.apply {
                    Logger.log(this, "(D) Refresh revenue ${value.valueMicros}", Log.VERBOSE)
                }
            }
        } else {
            listener?.apply {
                // Level 5 is the value of Log.WARN.
                Logger.log(
                    this,
                    "Invalid Ad value ${value.currencyCode} precision code $precision",
                    5
                )
            }
        }
    } else {
        listener?.apply {
            Logger.log(this, "Invalid internal logic: Ad value cannot be null", Log.WARN)
        }
    }
    // The impression is reported in every branch, including a rejected or missing value.
    listener?.onAdImpression(this)
}

/**
 * The receiver is cast to ContentAdRequest, BaseRequest and ContentRequest, so a request that is
 * not all of these throws ClassCastException.
 */
internal fun AdRequest2.buildAdRequest(coreHost: CoreAdHost?): AdRequest {
    val builder = AdRequest.Builder()
    val bundle = Bundle(6)
    val data = this as ContentAdRequest
    val adString = data.adString

    // The query info type, banner size hints and ad string are added only when no core host is
    // passed or an ad string is present.
    if (coreHost == null || adString != null) {
        (this as BaseRequest).getParam("query_info_type")?.let {
            bundle.putString("query_info_type", it)
        }

        // Adaptive banners pass their width and height as extras; fixed-size banners add none.
        if (data.formatInfo.isBanner && this is AdContext) {
            val bannerInfo = this as BannerRequest2
            if (bannerInfo.size.isAnchoredAdaptive) {
                bundle.putInt("adaptive_banner_w", bannerInfo.size.width)
                bundle.putInt("adaptive_banner_h", bannerInfo.size.height)
            } else if (bannerInfo.size.isInlineAdaptive) {
                bundle.putInt("inlined_adaptive_banner_w", bannerInfo.size.width)
                bundle.putInt("inlined_adaptive_banner_h", bannerInfo.size.height)
            }
        }

        if (!adString.isNullOrEmpty()) {
            builder.setAdString(adString)
        }
    }

    (this as BaseRequest).getParam("gad_request_agent")?.let {
        builder.setRequestAgent(it)
    }

    (this as BaseRequest).getParam("placement_req_id")?.let {
        bundle.putString("placement_req_id", it)
    }

    val privacy = ServiceLocator.privacy
    // Both privacy checks compare against Boolean literals, so a null answer adds neither npa nor
    // rdp.
    if (privacy.hasConsent(0) == false) {
        bundle.putString("npa", "1")
    }

    if (privacy.isOutOfSale() == true) {
        bundle.putInt("rdp", 1)
    }

    AppHolder.targetingInfo.keywords?.forEach {
        builder.addKeyword(it)
    }

    AppHolder.targetingInfo.contentUrl?.apply {
        // The content URL is set only when it is 1 to 511 characters long.
        if (isNotEmpty() && length < 512) {
            builder.setContentUrl(this)
        }
    }

    // The extras bundle is attached only when at least one key was put into it.
    if (bundle.size() > 0) {
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
    }

    // The "Core" match is case-sensitive. With a core host, AdRouter registers the request and the
    // bridge it returns is stored on the host. Otherwise a 15 second HTTP timeout is set.
    if ((this as ContentRequest).adapterName.contains("Core", false) && coreHost != null) {
        coreHost.adapterCallback = AdRouter.registerRequest(this, builder)
    } else {
        builder.setHttpTimeoutMillis(15000)
    }

    return builder.build()
}

internal fun LoadAdError.mapLoadError(): AdError2 {
    val cause = cause
    // When the cause comes from the "com.velvovik" domain, its code decides the result: 3 is
    // NO_FILL and 9 is NETWORK_ERROR. Any other code keeps the outer code and message.
    if (cause != null && cause.domain == "com.velvovik") {
        return when (cause.code) {
            3 -> AdError2.NO_FILL
            9 -> AdError2.NETWORK_ERROR
            else -> AdError2(this.code, this.message)
        }
    }
    // Otherwise the outer code is grouped. For example, 9 becomes NO_FILL and 11 becomes code 10
    // with the same message; unlisted codes become 0.
    return when (code) {
        1, 8, 10, 11 -> AdError2(10, this.message)

        2 -> AdError2.NETWORK_ERROR

        3, 9 -> AdError2.NO_FILL

        else -> AdError2(0, this.message)
    }

}
