/* Stand-in for ironSource's bidding interstitial (com.unity3d.ironsourceads.interstitial; the SDK is not served here):
   loads by the rule in com/unity3d/ironsourceads/AdSize.kt; show: shown, dismissed; a second show fails (509). */
package com.unity3d.ironsourceads.interstitial

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.AdInfo
import com.unity3d.ironsourceads.answerLoad

class InterstitialAdRequest private constructor(val adUnitId: String, val bidResponse: String) {
    class Builder(private val adUnitId: String, private val bidResponse: String) {
        fun build() = InterstitialAdRequest(adUnitId, bidResponse)
    }
}

object InterstitialAdLoader {
    @JvmStatic
    fun loadAd(request: InterstitialAdRequest, listener: InterstitialAdLoaderListener) = answerLoad(request.adUnitId,
        request.bidResponse, ::InterstitialAd, listener::onInterstitialAdLoaded, listener::onInterstitialAdLoadFailed)
}

class InterstitialAd(val adInfo: AdInfo) {
    private var listener: InterstitialAdListener? = null
    var isReadyToShow = true
        private set

    fun setListener(listener: InterstitialAdListener?) {
        this.listener = listener
    }

    /**
     * The activity is ignored in this stub, which displays nothing and reports shown then
     * dismissed back to back, unlike ironSource, which opens the ad and reports dismissed once the
     * user closes it.
     */
    fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            if (!isReadyToShow) listener?.onInterstitialAdFailedToShow(this, IronSourceError(509, "No ads to show"))
            else {
                isReadyToShow = false
                listener?.onInterstitialAdShown(this)
                listener?.onInterstitialAdDismissed(this)
            }
        }
    }
}

interface InterstitialAdLoaderListener {
    fun onInterstitialAdLoaded(interstitialAd: InterstitialAd)
    fun onInterstitialAdLoadFailed(error: IronSourceError)
}

interface InterstitialAdListener {
    fun onInterstitialAdShown(interstitialAd: InterstitialAd)
    fun onInterstitialAdFailedToShow(interstitialAd: InterstitialAd, error: IronSourceError)
    fun onInterstitialAdClicked(interstitialAd: InterstitialAd)
    fun onInterstitialAdDismissed(interstitialAd: InterstitialAd)
}
