/*
 * Wraps an internal native ad as a MAX native ad so the content stays reachable; MAX is told view
 * preparation runs on the main thread and always succeeds, and that the container itself is not
 * clickable.
 */
package com.velvovik.adapters.applovin.core

import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.velvovik.mediation.NativeAdContent

class MaxCasNativeAd(
    /** Original native ad wrapped for MAX. */
    val casNative: NativeAdContent,
    builder: MaxNativeAd.Builder
) : MaxNativeAd(builder) {

    override fun shouldPrepareViewForInteractionOnMainThread(): Boolean = true

    override fun prepareForInteraction(clickableViews: MutableList<View>?, container: ViewGroup?): Boolean {
        return true
    }

    override fun isContainerClickable(): Boolean {
        return false
    }
}
