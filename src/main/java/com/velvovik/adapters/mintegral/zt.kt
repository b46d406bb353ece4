package com.velvovik.adapters.mintegral

import com.mbridge.msdk.out.MBBannerView

/** A destroyed banner's view release under its minified name (app.tasks3.ActionRunnable kind 23). */
object zt {
    @JvmStatic
    fun a(view: MBBannerView) = MintegralBannerAd.release(view)
}

/** MintegralNativeAd2 under its minified name (app.tasks3.ActionRunnable kind 24: re-attach its media view). */
internal typealias zv = MintegralNativeAd2
