/*
 * Stand-in for the Start.io SDK (com.startapp.*, not served here). Rule for its ads: a load answers onReceiveAd (banner:
 * onFinished with a creator) on the main looper for any placement id, except one starting with "nofill", which fails
 * with "204 No Content". A shown full-screen ad answers adDisplayed, video completed (rewarded video), adHidden; one
 * not loaded answers adNotDisplayed. Banners are a plain View (impression once attached, click); native ads carry
 * assets made from the placement id with bitmaps of the asked sizes, and a registered one answers adDisplayed and its
 * views' clicks. The remote settings keep positive auto-load amounts until someone zeroes them.
 */
package com.startapp.sdk.adsbase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener
import com.startapp.sdk.adsbase.model.AdPreferences

object StartAppSDK {
    @JvmStatic
    fun init(context: Context, appId: String?, returnAds: Boolean) {}

    fun post(task: () -> Unit) = Handler(Looper.getMainLooper()).post(task)
}

abstract class Ad {
    enum class AdType { NON_VIDEO, VIDEO, REWARDED_VIDEO }

    protected var id: String? = null
    protected var error: String? = null
    protected var loaded = false

    fun getAdId() = id
    fun getErrorMessage() = error
    fun isBelowMinCPM() = false

    /** Loads for the preferences' placement: received, or failed for a "nofill" placement. */
    protected fun load(preferences: AdPreferences, listener: AdEventListener) = StartAppSDK.post {
        val placement = preferences.placementId ?: ""
        if (placement.startsWith("nofill")) {
            error = "204 No Content"
            listener.onFailedToReceiveAd(this)
        } else {
            id = "startio-$placement"
            loaded = true
            onLoaded()
            listener.onReceiveAd(this)
        }
    }

    protected open fun onLoaded() {}
}

class StartAppAd @JvmOverloads constructor(private var context: Context? = null) : Ad() {
    enum class AdMode { AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO, VIDEO }

    private var videoListener: VideoListener? = null
    private var mode: AdMode? = null

    fun setContext(context: Context) { this.context = context }
    fun setVideoListener(listener: VideoListener?) { videoListener = listener }

    fun loadAd(mode: AdMode, preferences: AdPreferences, listener: AdEventListener) {
        this.mode = mode
        load(preferences, listener)
    }

    fun showAd(listener: AdDisplayListener): Boolean {
        val ready = loaded
        loaded = false
        StartAppSDK.post {
            if (!ready) {
                error = "Ad not ready"
                return@post listener.adNotDisplayed(this)
            }
            listener.adDisplayed(this)
            if (mode == AdMode.REWARDED_VIDEO) videoListener?.onVideoCompleted()
            listener.adHidden(this)
        }
        return ready
    }

    companion object {
        @JvmStatic
        fun a(ad: StartAppAd?, listener: AdEventListener?, code: Int) {}
    }
}
