/*
 * Helpers that turn InMobi load results into mediation data. They copy the creative id and bid
 * onto the ad, map request status codes to AdError values, build the extra request parameters, and
 * check whether a WebView provider exists on the device. applyBidInfo handles bidding requests and
 * reports the bid back through the RtbBidUnit. applyAdInfo fills any loaded ad and picks the
 * revenue precision from whether the content request already carries a bidding result.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.mediation.AdNetwork
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BiddingRequest
import com.velvovik.mediation.core.MediationAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import errors.AdError

object InMobiUtils {
fun applyBidInfo(info: AdMetaInfo, ad: MediationAd?, request: AdRequest?): Boolean {
    // Only a bidding request paired with a bidding ad is handled. Otherwise nothing is written,
    // and false tells the caller to take another path.
    if (request is BiddingRequest && ad is BidAd) {
        ad.creativeId = info.creativeID
        ad.costPerMille = info.bid
        // Every bid reported here gets precision 1. The cast requires each BiddingRequest to also
        // be an RtbBidUnit.
        ad.revenuePrecision = 1
        (request as RtbBidUnit).reportBidResult(ad, null)
        return true
    }
    return false
}

@Suppress("NOTHING_TO_INLINE")
inline fun applyAdInfo(info: AdMetaInfo, ad: MediationAd, request: AdRequest) {
    ad.creativeId = info.creativeID
    // A bid of zero or less leaves cost and precision untouched. For example, a bid of 1.5 with no
    // biddingResult gives precision 2, and with one it gives 1.
    if (info.bid > 0.0) {
        ad.costPerMille = info.bid
        ad.revenuePrecision = if ((request as ContentAdRequest).biddingResult == null) 2 else 1
    }
}

fun toAdError(status: InMobiAdRequestStatus): AdError {
    // Codes that signal a setup or integration problem share code 10. Any unlisted status becomes
    // code 0 and keeps the SDK message.
    return when (status.statusCode) {
        InMobiAdRequestStatus.StatusCode.NO_FILL -> AdError.NoFill
        InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE -> AdError.ConnectionError
        InMobiAdRequestStatus.StatusCode.AD_NO_LONGER_AVAILABLE -> AdError.Expired
        InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
        InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED,
        InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES,
        InMobiAdRequestStatus.StatusCode.CALLED_FROM_WRONG_THREAD,
        InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR -> AdError(10, status.message)
        else -> AdError(0, status.message)
    }
}

fun buildRequestParams(request: AdRequest): HashMap<String, String> {
    val params = HashMap<String, String>()
    // Only an explicit true child-directed flag yields "1"; false and null both give "0".
    params["coppa"] = if (ServiceLocator.privacy.isChildDirected() == true) "1" else "0"
    val baseRequest = request as BaseRequest
    // Values supplied on the request take priority; the literals are used only when the param is
    // absent.
    params["tp"] = baseRequest.getParam("cas_mediation") ?: "c_casai"
    params["tp-ver"] = baseRequest.getParam("cas_mediation_sdk_ver") ?: AdNetwork.SDK_VERSION
    return params
}

/**
 * Every failure path, including reflection errors, returns false instead of throwing.
 */
fun isWebViewAvailable(context: Context): Boolean {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //WebView.getCurrentWebViewPackage returns information about the package currently used for WebView.
            try {
                WebView.getCurrentWebViewPackage() != null
            } catch (t: Throwable) {
                false
            }
        } else {
            // Older versions: look up the WebView provider through the hidden WebViewFactory and WebViewUpdateService
            try {
                val webViewFactory = Class.forName("android.webkit.WebViewFactory")
                val getLoaded = webViewFactory.getMethod("getLoadedPackageInfo")
                val packageInfo = getLoaded.invoke(null)
                // A loaded package means WebView is already set up. Otherwise the provider name is
                // checked against installed packages, where getPackageInfo throws for a missing
                // one and the catch turns that into false.
                if (packageInfo != null) {
                    return true
                }

                val webViewUpdateService = Class.forName("android.webkit.WebViewUpdateService")
                val getProvider = webViewUpdateService.getMethod("getCurrentWebViewPackageName")
                val name = getProvider.invoke(null) as? String ?: return false
                context.packageManager.getPackageInfo(name, 0)
                true
            } catch (t: Throwable) {
                false
            }
        }
    } catch (t: Throwable) {
        false
    }
}
}
