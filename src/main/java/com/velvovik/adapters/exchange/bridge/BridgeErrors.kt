/*
 * Turns exchange load failures into mediation errors. reportLoadError first writes the exception's
 * error code into the request's loss URL, then stores an AdError2 that parseError builds from the
 * exception message. The request must be a ContentAdRequest, and also a BaseRequest whenever the
 * code is positive.
 */
package com.velvovik.adapters.exchange.bridge

import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest2
import ads.AdError2

internal fun reportLoadError(
    request: AdRequest2,
    error: ExchangeException
) {
    reportLossUrl(request, error.errorCode)
    (request as ContentAdRequest).setLoadError(
        parseError(error.message)
    )
}

/**
 * Only positive codes are substituted, and the result is stored back under the same "cas_loss_url"
 * key. For code 3, a stored "...&r=${AUCTION_LOSS}" becomes "...&r=3"; when the key is missing,
 * nothing changes.
 */
internal fun reportLossUrl(request: AdRequest2, bid: Int) {
    if (bid > 0) {
        val baseRequest = request as BaseRequest
        val lossUrl = baseRequest.getParam("cas_loss_url")
        if (lossUrl != null) {
            baseRequest.setParam(
                lossUrl.replace("\${AUCTION_LOSS}", bid.toString()),
                "cas_loss_url"
            )
        }
    }
}

internal fun parseError(message: String?): AdError2 {
    if (message == null) return AdError2(0, null)
    // The first match wins, so "Timeout: No bids" maps to NO_BIDS; any unrecognised text is kept
    // as the message with code 0.
    return when {
        message.contains("No bids") -> AdError2.NO_BIDS
        message.contains("Timeout") -> AdError2.TIMEOUT
        message.contains("Network Error") || message.contains("No internet")
            -> AdError2.NETWORK_ERROR
        else -> AdError2(0, message)
    }
}
