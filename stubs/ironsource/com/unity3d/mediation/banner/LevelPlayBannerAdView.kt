/* Stand-in for LevelPlay's banner view (com.unity3d.mediation.banner; the SDK is not served here): loads by the rule in
   com/unity3d/mediation/LevelPlay.kt into a plain View (or the winning custom adapter's view), displayed with its
   impression data once attached to a window. It never refreshes by itself. */
package com.unity3d.mediation.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.unity3d.mediation.Auction
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize

class LevelPlayBannerAdView(context: Context, adUnitId: String, private val config: Config) : FrameLayout(context) {
    private var listener: LevelPlayBannerAdViewListener? = null

    val adSize: LevelPlayAdSize get() = config.adSize

    private val auction = object : Auction(adUnitId, config.bidFloor, "banner") {
        override fun loaded(info: LevelPlayAdInfo, view: View?) {
            removeAllViews()
            addView(view ?: View(context))
            listener?.onAdLoaded(info)
            if (isAttachedToWindow) display()
        }

        override fun failed(error: LevelPlayAdError) = listener?.onAdLoadFailed(error) ?: Unit
        override fun displayed(info: LevelPlayAdInfo) = listener?.onAdDisplayed(info) ?: Unit
        override fun displayFailed(error: LevelPlayAdError, info: LevelPlayAdInfo) =
            listener?.onAdDisplayFailed(info, error) ?: Unit
        override fun clicked(info: LevelPlayAdInfo) = listener?.onAdClicked(info) ?: Unit
    }

    fun setBannerListener(listener: LevelPlayBannerAdViewListener) {
        this.listener = listener
    }

    fun loadAd() = auction.load()

    /**
     * Does nothing in this stub, whose banners never refresh by themselves, unlike LevelPlay,
     * whose banners refresh on their own until this pauses them.
     */
    fun pauseAutoRefresh() {}

    fun destroy() {
        listener = null
        removeAllViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        auction.display()
    }

    class Config private constructor(val adSize: LevelPlayAdSize, val bidFloor: Double) {
        class Builder {
            private var adSize = LevelPlayAdSize.BANNER
            private var bidFloor = 0.0
            fun setAdSize(adSize: LevelPlayAdSize) = apply { this.adSize = adSize }
            fun setBidFloor(bidFloor: Double) = apply { this.bidFloor = bidFloor }
            fun build() = Config(adSize, bidFloor)
        }
    }
}

interface LevelPlayBannerAdViewListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdDisplayed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
}
