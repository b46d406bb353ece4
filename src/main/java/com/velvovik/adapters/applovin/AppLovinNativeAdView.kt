/*
 * Extends MaxNativeAdView and keeps its own tracker reference, returned by getAdViewTracker.
 * render always recycles the previous tracker first, then creates a new one for the ad unless both
 * flags checked on ad0 are set. In that case the view is left without a tracker.
 */
package com.velvovik.adapters.applovin

import android.content.Context
import com.applovin.impl.f3_2
import com.applovin.impl.mediation.ads.a_2
import com.applovin.impl.mediation.ads.b_2
import com.applovin.impl.sdk.l_2
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

class AppLovinNativeAdView internal constructor(binder: MaxNativeAdViewBinder, context: Context)
    : MaxNativeAdView(binder, context) {

    private var viewTracker: b_2? = null

    override fun getAdViewTracker(): b_2? {
        return viewTracker
    }

    override fun recycle() {
        viewTracker?.a()
        viewTracker = null
    }

    override fun render(ad0: f3_2, ad1: a_2.a_3, sdk: l_2) {
        recycle()
        if (ad0.y0().get() && ad0.x0().get()) return
        viewTracker = b_2(ad0, this, ad1, sdk)
    }
}
