/*
 * Converts between MAX SDK and this SDK's error and network types, and reads per-placement extra
 * key lists from a request. toSdkError turns a MAX load error into an AdError2, and
 * toMaxAdapterError turns an AdError2 back into a MaxAdapterError to report to MAX. getNetworkCode
 * finds which mediated adapter filled a MaxAd and turns it into an integer network code.
 */
package com.velvovik.adapters.applovin

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.adapter.MaxAdapterError
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import errors.AdError2

internal fun MaxAdWaterfallInfo.validateWaterfall(request: AdRequest2) {
}

/**
 * Reads the value stored under the request's info id plus a fixed suffix and splits it on
 * semicolons, so "a;b" gives ["a", "b"]; a null lookup is passed through as null.
 */
internal fun AdRequest2.parseTrueExtraKeys(): List<String>? {
    val key = info.id + "_extra_keys_true"
    return getString(key)?.split(";")
}

/**
 * Works like parseTrueExtraKeys but reads the key with the "_extra_keys_false" suffix.
 */
internal fun AdRequest2.parseFalseExtraKeys(): List<String>? {
    val key = info.id + "_extra_keys_false"
    return getString(key)?.split(";")
}

// Maps MAX error codes to SDK errors
internal fun MaxError.toSdkError(): AdError2 {
    // Known codes map to fixed AdError2 values. For -5001, only messages starting with "MAX" count
    // as no fill; any other message is kept under code 0.
    return when (code) {
        -5603 -> AdError2(10, "Ad Unit ID is invalid or disabled")
        -5602 -> AdError2(1, message)
        -5214 -> AdError2.FREQUENCY_CAPPED
        -5213 -> AdError2.NOT_READY
        -5205 -> AdError2.NOT_READY
        -5001 -> if (message.startsWith("MAX")) AdError2.NO_FILL else AdError2(0, message)
        -1009 -> AdError2.NO_CONNECTION
        -1 -> {
            // Code 10 is chosen only for "Disabled ad format" messages. The mediated network's
            // message wins when it is non-empty, so a -1 error with mediated text "timeout" yields
            // AdError2(0, "timeout").
            AdError2(
                if (message.startsWith("Disabled ad format")) 10 else 0,
                if (mediatedNetworkErrorMessage.isEmpty()) message else mediatedNetworkErrorMessage
            )
        }
        204 -> AdError2.NO_FILL
        -1001 -> AdError2.TIMEOUT
        -1000 -> AdError2.NO_CONNECTION
        -24 -> AdError2.NOT_READY
        -23 -> AdError2(12, null)
        else -> AdError2(
            0, if (mediatedNetworkErrorMessage.isEmpty()) message else mediatedNetworkErrorMessage
        )
    }
}

internal fun AdError2.toMaxAdapterError(): MaxAdapterError {
    // Codes 1, 3, 8 and 9 map to predefined MAX constants and drop the SDK message. Code 10 and
    // every other code keep the SDK code and message inside a new MaxAdapterError.
    return when (code) {
        1 -> MaxAdapterError.AD_EXPIRED
        3 -> MaxAdapterError.NO_FILL
        8 -> MaxAdapterError.TIMEOUT
        9 -> MaxAdapterError.NO_CONNECTION
        10 -> {
            MaxAdapterError(MaxAdapterError.INVALID_CONFIGURATION, code, message)
        }
        else -> MaxAdapterError(MaxAdapterError.INTERNAL_ERROR, code, message)
    }
}

internal fun MaxAd.getNetworkCode(): Int {
    // The adapter class name comes from the AppLovin ad first, then from the first waterfall
    // response whose state is AD_LOADED. When neither gives one, 5 is returned, the same value the
    // table gives for "AppLovin".
    var network = asAppLovinAd()?.adapterClassName
    if (network == null) {
        network = waterfall?.networkResponses
            ?.firstOrNull { it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED }
            ?.mediatedNetwork?.adapterClassName
        if (network == null) {
            if (ServiceLocator.isDebug) {
                Log.w("CAS.AI_C", "(D) Not found adapter for loaded ad: $networkName")
            }
            return 5
        }
    }
    // Adapter class names end with "MediationAdapter"
    val name = network.substring(network.lastIndexOf('.') + 1, network.length - "MediationAdapter".length)
    if (ServiceLocator.isDebug) {
        Log.d("CAS.AI_C", "(D) Found network: $name")
    }
    // Several names share a code, such as "ByteDance" and "Pangle" both giving 24. Unlisted names
    // are logged even outside debug mode and return 32.
    return when (name) {
        "Google" -> 0
        "AppLovin" -> 5
        "Vungle" -> 1
        "Chartboost" -> 3
        "UnityAds" -> 4
        "IronSource" -> 14
        "Facebook" -> 9
        "StartApp" -> 7
        "Inneractive" -> 11
        "MyTarget" -> 12
        "InMobi" -> 10
        "Yandex" -> 15
        "BigoAds" -> 19
        "MDBigoAds" -> 19
        "OguryPresage" -> 20
        "Ogury" -> 20
        "Madex" -> 21
        "ByteDance" -> 24
        "Pangle" -> 24
        "Mintegral" -> 23
        "YsoNetwork" -> 25
        "ALYsoNetwork" -> 25
        "Smaato" -> 18
        "DraraTix" -> 16
        "PubMatic" -> 28
        "Verve" -> 29
        "GoogleAdManager" -> 30
        else -> {
            Log.w("CAS.AI_C", "Loaded custom network: $name")
            32
        }
    }
}
