/*
 * Holds the shared Pangle helpers. They pass optional user data to PAGConfig, pick a PAGBannerSize
 * for a request, and map Pangle error codes to an AdError that is reported to the request.
 */
package com.velvovik.adapters.pangle

import ads.AdError
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest

internal fun AdRequest.applyUserData() {
    // When the pag_config_user_data parameter is absent, the function returns without touching
    // PAGConfig.
    val userData = getParam("pag_config_user_data") ?: return
    PAGConfig.setUserData(userData)
}

internal fun AdRequest.applyAd(ad: PangleAd) {
}

internal fun AdContext.getBannerSize(): PAGBannerSize {
    // Adaptive sizes are checked before sizeType, so an anchored or inline adaptive size wins
    // whatever sizeType is. The anchored size uses only the width, for the current orientation,
    // while the inline size uses both width and height.
    return when {
        size.isAnchoredAdaptive() -> {
            PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                ServiceLocator.context,
                size.width
            )
        }
        size.isInlineAdaptive() -> {
            PAGBannerSize.getInlineAdaptiveBannerAdSize(
                size.width,
                size.height
            )
        }
        // Size type 1 is leaderboard, 2 is MREC
        sizeType == 1 -> PAGBannerSize.BANNER_W_728_H_90
        sizeType == 2 -> PAGBannerSize.BANNER_W_300_H_250
        else -> PAGBannerSize.BANNER_W_320_H_50
    }
}

internal fun Int.toPangleError(message: String?): AdError {
    // Codes 40000 to 40034 inclusive share AdError(10, message). An unknown code keeps the message
    // and appends the code, so code 123 with message "x" gives "x Code: 123", and a null message
    // gives "null Code: 123".
    return when (this) {
        -16, 20001 -> AdError.CONFIG_ERROR
        601, 602 -> AdError.NO_FILL
        -11 -> AdError.NOT_LOADED
        -2 -> AdError.NO_FILL
        10000 -> AdError.NOT_SUPPORTED
        in 40000..40034 -> AdError(10, message)
        else -> AdError(0, "$message Code: $this")
    }
}

/**
 * A null request makes this a no-op.
 */
internal fun reportError(request: AdRequest?, code: Int, message: String?) {
    request?.onRequestFailed(code.toPangleError(message))
}
