/*
 * Shared helpers for both ad wrappers. One copies impression details from ImpressionData onto a
 * MediationAd and notifies its listener; the other turns an Inneractive error code into an
 * AdError2.
 */
package com.velvovik.adapters.dtexchange

import com.velvovik.mediation.core.MediationAd
import errors.AdError2
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveErrorCode

/**
 * The creative id is set only when present. Pricing is read as a per-impression USD value and
 * scaled to cost per mille, so 0.0025 becomes 2.5. Any other currency, or missing pricing, leaves
 * revenue unset, but the listener is still told of the impression.
 */
fun MediationAd.reportImpression(data: ImpressionData) {
    data.creativeId?.run { this@reportImpression.setCreativeId(this) }
    val pricing = data.pricing
    if (pricing != null && pricing.currency == "USD") {
        setRevenuePrecision(3)
        setCostPerMille(pricing.value * 1000.0)
    }
    listener?.onAdImpression(this@reportImpression)
}

/**
 * Timeouts and connection errors become NETWORK_ERROR, and null counts as NO_FILL. Configuration
 * and spot problems get code 10, and every other code gets code 0, each with the enum name as its
 * message.
 */
fun InneractiveErrorCode?.mapErrorCode(): AdError2 {
    return when (this) {
        InneractiveErrorCode.CONNECTION_TIMEOUT,
        InneractiveErrorCode.CONNECTION_ERROR,
        InneractiveErrorCode.LOAD_TIMEOUT,
        InneractiveErrorCode.IN_FLIGHT_TIMEOUT -> AdError2.NETWORK_ERROR
        InneractiveErrorCode.SDK_NOT_INITIALIZED,
        InneractiveErrorCode.SDK_NOT_INITIALIZED_OR_CONFIG_ERROR -> AdError2.NOT_INITIALIZED
        null, InneractiveErrorCode.NO_FILL -> AdError2.NO_FILL
        InneractiveErrorCode.UNKNOWN_APP_ID,
        InneractiveErrorCode.INVALID_INPUT,
        InneractiveErrorCode.ERROR_CONFIGURATION_MISMATCH,
        InneractiveErrorCode.ERROR_CONFIGURATION_NO_SUCH_SPOT,
        InneractiveErrorCode.SPOT_DISABLED,
        InneractiveErrorCode.UNSUPPORTED_SPOT -> AdError2(10, toString())
        else -> AdError2(0, toString())
    }
}
