package com.velvovik.adapters.applovin

import com.applovin.mediation.ads.MaxAdView

/** A destroyed banner's MAX view teardown under its minified name (app.tasks3.ActionRunnable kind 14). */
object zr {
    @JvmStatic
    fun a(view: MaxAdView) = AppLovinBannerAdapter.destroyAdView(view)
}
