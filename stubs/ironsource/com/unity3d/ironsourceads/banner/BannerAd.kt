/* Stand-in for ironSource's bidding banner (com.unity3d.ironsourceads.banner; the SDK is not served here): loads by the
   rule in com/unity3d/ironsourceads/AdSize.kt; the banner is a plain View, shown once attached to a window
   until destroyed. */
package com.unity3d.ironsourceads.banner

import android.content.Context
import android.widget.FrameLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.AdInfo
import com.unity3d.ironsourceads.AdSize
import com.unity3d.ironsourceads.answerLoad

class BannerAdRequest private constructor(
    val context: Context, val adUnitId: String, val bidResponse: String, val size: AdSize
) {
    class Builder(private val context: Context, private val adUnitId: String, private val bidResponse: String,
                  private val size: AdSize) {
        fun build() = BannerAdRequest(context, adUnitId, bidResponse, size)
    }
}

object BannerAdLoader {
    @JvmStatic
    fun loadAd(request: BannerAdRequest, listener: BannerAdLoaderListener) = answerLoad(request.adUnitId,
        request.bidResponse, { BannerAdView(request.context, it, request.size) }, listener::onBannerAdLoaded,
        listener::onBannerAdLoadFailed)
}

class BannerAdView(context: Context, val adInfo: AdInfo, val size: AdSize) : FrameLayout(context) {
    private var listener: BannerAdViewListener? = null
    private var shown = false

    fun setListener(listener: BannerAdViewListener?) {
        this.listener = listener
    }

    /** Releases the banner: it reports nothing more. */
    fun destroy() {
        listener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!shown) {
            shown = true
            listener?.onBannerAdShown(this)
        }
    }
}

interface BannerAdLoaderListener {
    fun onBannerAdLoaded(bannerAdView: BannerAdView)
    fun onBannerAdLoadFailed(error: IronSourceError)
}

interface BannerAdViewListener {
    fun onBannerAdClicked(bannerAd: BannerAdView)
    fun onBannerAdShown(bannerAd: BannerAdView)
}
