/*
 * Presents a loaded Google AdView as this SDK's banner: createView always returns that same view,
 * and destroy tears it down later on the executor.
 */
package com.velvovik.adapters.google

import android.view.View
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.sdk.base.AdExecutor
import com.google.android.gms.ads.AdView

internal class GoogleBannerAd(
    private val adView: AdView
) : BidInfo(), BannerAd2 {

    override fun createView(request: AdContext, listener: AdCallback): View {
        return adView
    }

    override fun destroy() {
        super.destroy()
        AdExecutor.post { destroyAdView(this) }
    }

    companion object {
        fun destroyAdView(banner: GoogleBannerAd) {
            // The AdView's listener is read before the view is destroyed so that its wrapper can
            // be destroyed afterwards; if the listener is not a GoogleAdLoaderBase, only the
            // AdView is destroyed.
            val loader = banner.adView.adListener as? GoogleAdLoaderBase
            banner.adView.destroy()
            loader?.getWrapper()?.destroyAd()
        }
    }
}
