/*
 * Starts Google as the network with a unit name and uses ScreenAdImpl, loadBanner, loadNativeAd
 * and NativeAdView, checking the callbacks and views that come back. Full-screen tests log
 * lifecycle events by name through Events, and "nofill-g1" must fail the load with code 3.
 * Show-error tests give a proxy listener a finished activity and then the live one. Banner tests
 * compare SDK sizes with the AdView's Google size, and native tests check how GoogleNativeAd wraps
 * Google's view and derives media size from Google's assets.
 */
package com.velvovik.adapters.google

import ads.AdSize
import adsize.AdSizeFactory
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView as GoogleAdView
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadBanner
import com.velvovik.testing.loadNativeAd
import com.velvovik.testing.startNetwork
import errors.AdError2
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Google's ads through the SDK's entry points, as an app uses them, with Google the only network. */
@RunWith(RobolectricTestRunner::class)
class GoogleAdsTest {
    private lateinit var activity: Activity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun start(unit: String) = startNetwork(0, unit)

    /**
     * Logs screen callbacks by name and keeps the last load error, so its code can be checked.
     */
    private class Events : FlutterScreenAd {
        val names = ArrayList<String>()
        var loadError: AdError2? = null
        override fun onAdLoaded(impression: AdImpression) { names.add("loaded") }
        override fun onAdShowed(impression: AdImpression) { names.add("showed") }
        override fun onAdDismissed(impression: AdImpression) { names.add("dismissed") }
        override fun onUserEarnedReward(impression: AdImpression) { names.add("reward") }
        override fun onAdFailedToLoad(format: AdFormat, error: AdError2) { loadError = error; names.add("loadFailed") }
    }

    /**
     * Loads with the shared activity and waits for the first event, either "loaded" or
     * "loadFailed".
     */
    private fun load(format: AdFormat, events: Events): ScreenAdImpl = ScreenAdImpl(activity, "test", format).also {
        it.listener = events
        it.loadAd(1)
        awaitUntil { events.names.isNotEmpty() }
    }

    @Test
    fun fullScreenAdsLoadAndShow() {
        start("g1")
        val kinds = mapOf(AdFormat.INTERSTITIAL to GoogleInterstitialAd::class, AdFormat.REWARDED to GoogleRewardedAd::class,
            AdFormat.APP_OPEN to GoogleAppOpenAd::class)
        for ((format, kind) in kinds) {
            val events = Events()
            val ad = load(format, events)
            // Each format must load the adapter class paired with it in kinds.
            assertSame(kind.java, ad.loadedAd!!.javaClass)
            ad.show(activity, false)
            // The show ends in dismissal without a manual close, and the wait holds until
            // "dismissed" is logged.
            awaitUntil { "dismissed" in events.names }
            val reward = if (format == AdFormat.REWARDED) listOf("reward") else emptyList()
            // "showed" comes through the background lane: only loaded-first and dismissed-last are ordered.
            assertEquals((listOf("loaded", "showed") + reward + "dismissed").sorted(), events.names.sorted())
            assertEquals("dismissed", events.names.last())
            // Resets the shared pause deadline to 0, so each format starts from the same screen
            // state.
            ServiceLocator.screenState.pauseUntilMillis = 0
        }
        start("nofill-g1")
        val events = Events()
        load(AdFormat.INTERSTITIAL, events)
        // The no-fill unit fails the load with code 3.
        assertEquals(3, events.loadError!!.code)
    }

    @Test
    fun showErrorsAreMapped() {
        start("g1")
        val ad = load(AdFormat.INTERSTITIAL, Events()).loadedAd as RewardedAdapter
        val errors = ArrayList<Int>()
        // This activity is already finished when showScreen asks for a UI context.
        var target = Robolectric.buildActivity(Activity::class.java).setup().get().also { it.finish() }
        // getLogTag and requireUIContext get answers, show failures log their code, and every
        // other call returns null.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, args ->
            when (method.name) {
                "getLogTag" -> "App"
                "requireUIContext" -> target
                "onAdFailedToShow" -> errors.add((args[1] as AdError2).code).let { null }
                else -> null
            }
        } as AdCallback
        ad.listener = listener
        ad.showScreen(listener)     // Google's code 3, the app not in the foreground: no Activity (13)
        // Idles the main looper after each group of shows, so posted callbacks have run before the
        // codes are read.
        shadowOf(Looper.getMainLooper()).idle()
        target = activity
        ad.showScreen(listener)
        ad.showScreen(listener)     // shown already: Google's code 1 is NOT_READY
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(13, 1), errors)
    }

    @Test
    fun bannersGetGoogleSizesAndAreDelivered() {
        start("g1")
        // Pairs each SDK size with the Google size expected in dp. Fixed sizes map one to one, the
        // adaptive banner at width 400 gives 400 by 50, and the inline banner keeps 300 by 200.
        val sizes = listOf(AdSize.BANNER to (320 to 50), AdSize.LEADERBOARD to (728 to 90),
            AdSize.MEDIUM_RECTANGLE to (300 to 250), AdSizeFactory.getAdaptiveBanner(activity, 400) to (400 to 50),
            AdSizeFactory.getInlineBanner(300, 200) to (300 to 200))
        for ((size, google) in sizes) {
            val view = loadBanner(activity, size)
            val adView = view.getChildAt(0) as AdView
            assertEquals(google, adView.getAdSize()!!.let { it.width to it.height })
            view.destroy()
        }
    }

    @Test
    fun nativeAdRendersIntoGooglesViewAndDetaches() {
        start("g1")
        val payload = loadNativeAd(activity)
        // The payload's ad is the Google wrapper.
        assertTrue(payload.ad is GoogleNativeAd)
        val view = NativeAdView(activity)
        val headline = TextView(activity)
        view.headlineView = headline
        activity.setContentView(view)
        view.setNativeAd(payload)
        // Google's view wraps the ad's container and knows the app's asset views.
        val google = view.getChildAt(0) as GoogleAdView
        assertSame(headline, google.headlineView)
        val container = google.getChildAt(0) as ViewGroup
        // Clearing the ad unwraps it: the ad's container comes back as the only child and stays
        // visible.
        view.setNativeAd(null)
        assertSame(container, view.getChildAt(0))
        assertEquals(1, view.childCount)
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun nativeMediaIsReadFromGooglesAssets() {
        // A 1200 by 628 picture, so a ratio taken from it is 1200/628, about 1.91.
        val picture = BitmapDrawable(activity.resources, Bitmap.createBitmap(1200, 628, Bitmap.Config.ARGB_8888))
        fun image(ratio: Double) = object : NativeAd.Image() {
            override val drawable = picture
            override val uri: Uri? = null
            override val scale = ratio
        }
        fun ad(assets: NativeAdMapper.() -> Unit) =
            GoogleNativeAd(NativeAd(ResponseInfo("r", null, Bundle()), object : NativeAdMapper() {}.apply(assets)))
        // An image's scale of 1 (or 0) says nothing: the ratio is the picture's.
        ad { images = listOf(image(1.0)) }.run { assertEquals(1.91f, mediaContentAspectRatio, 0.01f); assertEquals(0, mediaContentHeightRequired) }
        // A scale of 1.5 is taken as the ratio directly.
        assertEquals(1.5f, ad { images = listOf(image(1.5)) }.mediaContentAspectRatio)
        // Video content uses the mapper's ratio, and unlike the image case it requires a media
        // height of 120.
        ad { hasVideoContent = true; mediaContentAspectRatio = 1.78f }.run {
            assertTrue(hasMediaContent && hasVideoContent)
            assertEquals(1.78f, mediaContentAspectRatio)
            assertEquals(120, mediaContentHeightRequired)
        }
        // With no images and no video there is no media content.
        assertEquals(false, ad {}.hasMediaContent)
        // Without Google's own, the AdChoices view is 20 dp square: 40 px at density 2.
        assertEquals(40, ad {}.createAdChoicesContentView(activity)!!.layoutParams.width)
    }
}
