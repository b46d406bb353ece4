/* Stand-in for the AppLovin SDK (not served here): the legacy banner view, interstitial and rewarded video. Loads follow
   AppLovinAdService's rule. On the main looper: a banner's renderAd shows a plain View and calls displayed; an
   interstitial's showAndRender calls displayed then hidden; a rewarded show calls displayed, playback began, reward
   verified, playback ended fully watched, then hidden. No clicks. */
package com.applovin.adview

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.applovin.impl.sdk.l_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdService
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinAdVideoPlaybackListener

/**
 * Each listener call in this stub waits for the main looper, so a test sees display, reward and
 * hide events only after that looper runs.
 */
private val main = Handler(Looper.getMainLooper())

class AppLovinAdView(val size: AppLovinAdSize) : FrameLayout(l_2.context()) {
    private var displayListener: AppLovinAdDisplayListener? = null
    private var clickListener: AppLovinAdClickListener? = null
    private var eventListener: AppLovinAdViewEventListener? = null

    fun setAdClickListener(listener: AppLovinAdClickListener?) {
        clickListener = listener
    }

    fun setAdDisplayListener(listener: AppLovinAdDisplayListener?) {
        displayListener = listener
    }

    fun setAdViewEventListener(listener: AppLovinAdViewEventListener?) {
        eventListener = listener
    }

    fun renderAd(ad: AppLovinAd?) {
        ad ?: return
        removeAllViews()
        addView(View(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        main.post { displayListener?.adDisplayed(ad) }
    }

    fun destroy() {
        displayListener = null
        clickListener = null
        eventListener = null
        removeAllViews()
    }
}

interface AppLovinAdViewEventListener {
    fun adOpenedFullscreen(ad: AppLovinAd, adView: AppLovinAdView)
    fun adClosedFullscreen(ad: AppLovinAd, adView: AppLovinAdView)
    fun adLeftApplication(ad: AppLovinAd, adView: AppLovinAdView)
    fun adFailedToDisplay(ad: AppLovinAd, adView: AppLovinAdView, code: AppLovinAdViewDisplayErrorCode)
}

enum class AppLovinAdViewDisplayErrorCode { UNSPECIFIED }

object AppLovinInterstitialAd {
    /**
     * This create takes no arguments, unlike the AppLovin SDK, whose create takes an AppLovinSdk
     * and a Context.
     */
    fun create() = AppLovinInterstitialAdDialog()
}

class AppLovinInterstitialAdDialog {
    private var clickListener: AppLovinAdClickListener? = null
    private var displayListener: AppLovinAdDisplayListener? = null

    fun setAdClickListener(listener: AppLovinAdClickListener?) {
        clickListener = listener
    }

    fun setAdDisplayListener(listener: AppLovinAdDisplayListener?) {
        displayListener = listener
    }

    fun showAndRender(ad: AppLovinAd) {
        val listener = displayListener ?: return
        main.post {
            listener.adDisplayed(ad)
            listener.adHidden(ad)
        }
    }
}

class AppLovinIncentivizedInterstitial(private val zoneId: String) {
    private var preloaded: AppLovinAd? = null

    fun preload(listener: AppLovinAdLoadListener) {
        AppLovinAdService.load(zoneId, object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd) {
                preloaded = ad
                listener.adReceived(ad)
            }

            override fun failedToReceiveAd(errorCode: Int) = listener.failedToReceiveAd(errorCode)
        })
    }

    fun show(
        ad: AppLovinAd?, reward: AppLovinAdRewardListener, playback: AppLovinAdVideoPlaybackListener,
        display: AppLovinAdDisplayListener, click: AppLovinAdClickListener
    ) {
        val shown = ad ?: preloaded ?: return
        preloaded = null
        main.post {
            display.adDisplayed(shown)
            playback.videoPlaybackBegan(shown)
            reward.userRewardVerified(shown, emptyMap())
            playback.videoPlaybackEnded(shown, 100.0, true)
            display.adHidden(shown)
        }
    }
}
