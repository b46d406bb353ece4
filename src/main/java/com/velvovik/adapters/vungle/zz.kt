package com.velvovik.adapters.vungle

import com.vungle.ads.VungleBannerView

/** A destroyed banner's view finishing its ad, under its minified name (app.tasks3.ActionRunnable kind 26). */
object zz {
    @JvmStatic
    fun a(view: VungleBannerView) = view.finishAd()
}

/** VungleNativeAd under its minified name (app.tasks3.ActionRunnable kind 25: unregister its views on destroy). */
internal typealias zs = VungleNativeAd
