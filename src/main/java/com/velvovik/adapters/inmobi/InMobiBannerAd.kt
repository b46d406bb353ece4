/*
 * Wraps an already-loaded InMobiBanner as a mediation banner and hands out that same view on each
 * createView call.
 */
package com.velvovik.adapters.inmobi

import android.view.View
import android.widget.FrameLayout
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.inmobi.ads.InMobiBanner

class InMobiBannerAd(view: InMobiBanner) : BidInfo(), BannerAd2 {

    private val banner: InMobiBanner = view

    override fun createView(request: AdContext, listener: AdCallback): View {
        (banner.parent as? FrameLayout)?.also {
            it.removeView(banner)
        }
        return banner
    }
}
