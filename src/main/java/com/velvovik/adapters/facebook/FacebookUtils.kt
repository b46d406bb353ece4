package com.velvovik.adapters.facebook

import com.velvovik.internal.content.BaseRequest
import com.velvovik.mediation.core.AdRequest
import com.facebook.ads.Ad
import com.facebook.ads.ExtraHints

object FacebookUtils {

    @JvmStatic
    fun toAdError(e: com.facebook.ads.AdError): I2.a_2 {
        // Four codes have fixed mappings. Every other code keeps the SDK message with code 0.
        return when (e.errorCode) {
            1000 -> I2.a_2.e
            1001 -> I2.a_2.c
            7001 -> I2.a_2.h
            7003 -> I2.a_2(10, e.errorMessage)
            else -> I2.a_2(0, e.errorMessage)
        }
    }

    @JvmStatic
    fun applyMediationHints(ad: Ad, request: AdRequest) {
        (request as BaseRequest).getParam("meta_watermark")
            ?.let {
                ad.setExtraHints(
                    ExtraHints.Builder()
                        .mediationData(it)
                        .build()
                )
            }
    }
}
