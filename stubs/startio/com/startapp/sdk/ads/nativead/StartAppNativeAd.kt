/* Stand-in for the Start.io SDK; the rule is in adsbase/StartAppAd.kt. */
package com.startapp.sdk.ads.nativead

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.model.AdPreferences

interface NativeAdInterface

interface NativeAdDisplayListener {
    fun adHidden(nai: NativeAdInterface)
    fun adDisplayed(nai: NativeAdInterface)
    fun adClicked(nai: NativeAdInterface)
    fun adNotDisplayed(nai: NativeAdInterface)
}

class NativeAdPreferences : AdPreferences() {
    internal var adsNumber = 1
    internal var autoBitmapDownload = false
    internal var primaryImageSize = 2
    internal var secondaryImageSize = 2

    fun setAdsNumber(value: Int) = apply { adsNumber = value }
    fun setAutoBitmapDownload(value: Boolean) = apply { autoBitmapDownload = value }
    fun setPrimaryImageSize(value: Int) = apply { primaryImageSize = value }
    fun setSecondaryImageSize(value: Int) = apply { secondaryImageSize = value }
}

class StartAppNativeAd(context: Context) : Ad() {
    private var preferences = NativeAdPreferences()
    private val ads = ArrayList<NativeAdDetails>()

    fun setPreferences(preferences: NativeAdPreferences) { this.preferences = preferences }
    fun loadAd(listener: AdEventListener) = load(preferences, listener)
    fun getNativeAds() = ads

    override fun onLoaded() {
        // Makes adsNumber ads from the placement id alone, with made-up URLs and titles and the
        // fixed description and rating below, where Start.io's ads carry what its server sent.
        repeat(preferences.adsNumber) { i ->
            val base = "https://startio.example/${preferences.placementId}/$i"
            ads.add(NativeAdDetails("Title ${preferences.placementId}", "$base/image.png",
                bitmap(preferences.primaryImageSize), "$base/icon.png", bitmap(preferences.secondaryImageSize), true))
        }
    }

    /** Size codes 0..4: 72, 100, 150, 340 px squares, 1200x628 px. */
    private fun bitmap(code: Int): Bitmap? {
        // With auto download on, this gives blank bitmaps of the asked size instead of images
        // fetched from the URLs.
        if (!preferences.autoBitmapDownload) return null
        val side = intArrayOf(72, 100, 150, 340, 1200)[code]
        return Bitmap.createBitmap(side, if (code == 4) 628 else side, Bitmap.Config.ARGB_8888)
    }
}

/** One loaded native ad. */
class NativeAdDetails(
    val title: String, val imageUrl: String?, val imageBitmap: Bitmap?,
    val secondaryImageUrl: String?, val secondaryImageBitmap: Bitmap?, val isApp: Boolean,
) : NativeAdInterface {
    val description get() = "Description"
    val callToAction get() = if (isApp) "Install" else "Open"
    val rating get() = if (isApp) 4.5f else 0f
    private val registered = ArrayList<View>()

    fun registerViewForInteraction(view: View, clickable: List<View>, listener: NativeAdDisplayListener) {
        unregisterView()
        registered.addAll(clickable)
        clickable.forEach { v -> v.setOnClickListener { listener.adClicked(this) } }
        StartAppSDK.post { listener.adDisplayed(this) }
    }

    fun unregisterView() {
        registered.forEach { it.setOnClickListener(null) }
        registered.clear()
    }
}
