/* Stand-in for LevelPlay's interstitial ad (com.unity3d.mediation.interstitial; the SDK is not served here): loads and
   shows by the rule in com/unity3d/mediation/LevelPlay.kt. */
package com.unity3d.mediation.interstitial

import android.app.Activity
import android.view.View
import com.unity3d.mediation.Auction
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

/**
 * Loads and shows through the shared Auction in LevelPlay.kt; unlike LevelPlay's interstitial,
 * this stub never calls onAdInfoChanged and has no isAdReady check.
 */
class LevelPlayInterstitialAd(adUnitId: String, config: Config) {
    constructor(adUnitId: String) : this(adUnitId, Config.Builder().build())

    private var listener: LevelPlayInterstitialAdListener? = null

    private val auction = object : Auction(adUnitId, config.bidFloor, "interstitial") {
        override fun loaded(info: LevelPlayAdInfo, view: View?) = listener?.onAdLoaded(info) ?: Unit
        override fun failed(error: LevelPlayAdError) = listener?.onAdLoadFailed(error) ?: Unit
        override fun displayed(info: LevelPlayAdInfo) = listener?.onAdDisplayed(info) ?: Unit
        override fun displayFailed(error: LevelPlayAdError, info: LevelPlayAdInfo) =
            listener?.onAdDisplayFailed(error, info) ?: Unit
        override fun clicked(info: LevelPlayAdInfo) = listener?.onAdClicked(info) ?: Unit
        override fun closed(info: LevelPlayAdInfo) = listener?.onAdClosed(info) ?: Unit
    }

    fun setListener(listener: LevelPlayInterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd() = auction.load()

    fun showAd(activity: Activity) = auction.show(activity)

    class Config private constructor(val bidFloor: Double) {
        class Builder {
            private var bidFloor = 0.0
            fun setBidFloor(bidFloor: Double) = apply { this.bidFloor = bidFloor }
            fun build() = Config(bidFloor)
        }
    }
}

interface LevelPlayInterstitialAdListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdInfoChanged(adInfo: LevelPlayAdInfo)
    fun onAdDisplayed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
    fun onAdClosed(adInfo: LevelPlayAdInfo)
}
