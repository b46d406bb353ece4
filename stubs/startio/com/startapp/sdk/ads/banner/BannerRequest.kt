/* Stand-in for the Start.io SDK; the rule is in adsbase/StartAppAd.kt. */
package com.startapp.sdk.ads.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.model.AdPreferences

enum class BannerFormat { BANNER, MREC }

interface BannerListener {
    fun onReceiveAd(view: View)
    fun onFailedToReceiveAd(view: View)
    fun onImpression(view: View)
    fun onClick(view: View)
}

class BannerRequest @JvmOverloads constructor(context: Context? = null) {
    interface Callback {
        fun onFinished(creator: BannerCreator?, error: String?) {}
    }

    private var format = BannerFormat.BANNER
    private var width = 0
    private var height = 0
    private var preferences = AdPreferences()

    fun setAdFormat(format: BannerFormat) = apply { this.format = format }
    fun setAdSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
    fun setAdPreferences(preferences: AdPreferences) = apply { this.preferences = preferences }

    fun load(callback: Callback) = StartAppSDK.post {
        if (preferences.placementId?.startsWith("nofill") == true) callback.onFinished(null, "204 No Content")
        else if (format == BannerFormat.MREC) callback.onFinished(BannerCreator(300, 250), null)
        else callback.onFinished(BannerCreator(width, height), null)
    }

    companion object {
        @JvmStatic
        fun e(request: BannerRequest?, callback: Callback?, code: Int) {}
    }
}

/** A loaded banner (size in dp): a plain View, its impression once attached. */
class BannerCreator internal constructor(val width: Int, val height: Int) {
    /**
     * An empty FrameLayout with no ad in it, where Start.io's banner shows the loaded ad;
     * onReceiveAd runs at once inside create, before the caller has the view.
     */
    fun create(context: Context, listener: BannerListener): View = object : FrameLayout(context) {
        private var counted = false

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            if (counted) return
            counted = true
            StartAppSDK.post { listener.onImpression(this) }
        }
    }.also {
        it.setOnClickListener(listener::onClick)
        listener.onReceiveAd(it)
    }
}
