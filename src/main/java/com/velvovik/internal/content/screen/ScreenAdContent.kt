package com.velvovik.internal.content.screen

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.MediationInfo
import com.velvovik.mediation.core.MediationNetworkAd
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat

/**
 * Request content for a full-screen format; also serves as the ad callback and mediation info.
 */
class ScreenAdContent(format: AdFormat, casId: String)
    : ContentAdRequest(format, casId), AdCallback, MediationInfo {

    @JvmField
    var flutterAd: FlutterScreenAd? = null

    init {
        // Refresh interval is fixed at 0 for screen content.
        refreshInterval = 0
    }

    /**
     * A loaded network ad completes the load with no error.
     */
    override fun onContentLoaded(ad: MediationNetworkAd) {
        completeLoad(ad, null)
    }
}
