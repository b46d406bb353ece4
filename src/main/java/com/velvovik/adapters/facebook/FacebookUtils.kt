/*
 * Helpers shared by the Audience Network adapters for error mapping and mediation hints.
 */
package com.velvovik.adapters.facebook

import errors.AdError2
import com.velvovik.internal.content.BaseRequest
import com.velvovik.mediation.core.AdRequest
import com.facebook.ads.Ad
import com.facebook.ads.ExtraHints

object FacebookUtils {

    @JvmStatic
    fun toAdError(e: com.facebook.ads.AdError): AdError2 {
        // Codes 1000, 1001 and 7001 map to fixed errors; 7003 and any other code build a new
        // AdError2 with the network's message.
        return when (e.errorCode) {
            1000 -> AdError2.NETWORK_ERROR
            1001 -> AdError2.NO_FILL
            7001 -> AdError2.INTERNAL_ERROR
            7003 -> AdError2(10, e.errorMessage)
            else -> AdError2(0, e.errorMessage)
        }
    }

    @JvmStatic
    fun applyMediationHints(ad: Ad, request: AdRequest) {
        (request as BaseRequest).getParam("meta_watermark")
            ?.let {
                // Hints are set only when the request, which must be a BaseRequest, has a
                // meta_watermark parameter.
                ad.setExtraHints(
                    ExtraHints.Builder()
                        .mediationData(it)
                        .build()
                )
            }
    }
}
