/*
 * Runs AppLovin ads end to end through the SDK's public entry points in Robolectric. start builds
 * a config JSON with AppLovin as the only network and passes it to MainAdAdapter.start. load and
 * show drive a ScreenAdImpl and collect listener callbacks in Events, and banner attaches a
 * BannerView to the activity and waits for it to load or fail. network_mode 0 and 1 choose between
 * loading through MAX views and loading by zone id. The bidding test serves a bid from a
 * MockWebServer.
 */
package com.velvovik.adapters.applovin

import ads.AdSize
import ads.BannerViewListener
import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.mediation.ads.MaxAdView
import com.velvovik.adapters.applovin.demand.AppLovinInterstitialAdapter
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.screen.BaseScreenAd
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadNativeAd
import errors.AdError2
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import widget.BannerView
import java.lang.reflect.Proxy

/** The AppLovin network's jobs from the SDK's entry points, as an app calls them. */
@RunWith(RobolectricTestRunner::class)
class AppLovinAdsTest {
    /**
     * Recreated by host before each test, so no test inherits another's views.
     */
    private lateinit var activity: Activity

    /** What the app's full-screen listener heard. */
    private class Events : FlutterScreenAd {
        /**
         * Callback names in arrival order; error keeps the last load or show failure.
         */
        val names = ArrayList<String>()
        var error: AdError2? = null
        override fun onAdLoaded(impression: AdImpression) { names.add("loaded") }
        override fun onAdShowed(impression: AdImpression) { names.add("showed") }
        override fun onAdDismissed(impression: AdImpression) { names.add("dismissed") }
        override fun onUserEarnedReward(impression: AdImpression) { names.add("reward") }
        override fun onAdFailedToLoad(format: AdFormat, error: AdError2) { this.error = error; names.add("failed") }
        override fun onAdFailedToShow(format: AdFormat, error: AdError2) { this.error = error; names.add("showFailed") }
    }

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Starts the SDK with AppLovin as its one network, for every format. */
    private fun start(settings: String, mode: Int = 0, label: String = "") {
        val app = RuntimeEnvironment.getApplication()
        ServiceLocator.initialize(app)
        // screenState and BaseScreenAd.currentAd are reached statically and would carry over
        // between tests and starts, so they are reset here.
        ServiceLocator.screenState.pauseUntilMillis = 0
        BaseScreenAd.currentAd = null
        // Gives every format one price of 2.0, producing text like
        // "Banner":[2.0],"Interstitial":[2.0] and so on.
        val prices = listOf("Banner", "Interstitial", "Rewarded", "AppOpen", "Native", "MREC", "InlineBanner").joinToString(",") { "\"$it\":[2.0]" }
        // settings is placed inside a JSON string, which is why callers pass it with
        // backslash-escaped quotes.
        MainAdAdapter.start(app, JSONObject("""{"id":"test","networks":[{"id":5,"label":"$label","settings":"$settings"}],"prices":{$prices},"sources":{"AppLovin":{"network_mode":$mode}}}"""))
    }

    private fun load(format: AdFormat, events: Events) = ScreenAdImpl(activity, "test", format).also {
        it.listener = events
        // loadAd is followed by a wait for any callback, so both loads and load failures end the
        // wait.
        it.loadAd(1)
        awaitUntil { events.names.isNotEmpty() }
    }

    private fun show(format: AdFormat): Events {
        // Reset again because an earlier show in the same test may have set it.
        ServiceLocator.screenState.pauseUntilMillis = 0
        val events = Events()
        val ad = load(format, events)
        // A failed load is returned at once with its error and never shown.
        if (events.error == null) {
            ad.show(activity, false)
            awaitUntil { "dismissed" in events.names }
        }
        return events
    }

    private fun assertShown(events: Events, rewarded: Boolean) {
        val order = listOf("loaded", "showed", "reward", "dismissed")
        // Sorting by the expected order lets callbacks between loaded and dismissed arrive in any
        // order; reward is expected only for rewarded ads.
        assertEquals(order.filter { rewarded || it != "reward" }, events.names.sortedBy { order.indexOf(it) })
        // Sorting hides the real order, so this separately checks that dismissed was the last
        // callback actually received.
        assertEquals("dismissed", events.names.last())
    }

    @Test
    fun maxFullScreenAdsLoadAndShow() {
        start("""{\"unit_id\":\"max-1\"}""")
        assertShown(show(AdFormat.INTERSTITIAL), false)
        assertShown(show(AdFormat.REWARDED), true)
        assertShown(show(AdFormat.APP_OPEN), false)
        start("""{\"unit_id\":\"nofill-max\"}""")
        // Unit nofill-max makes the interstitial load fail with code 3.
        assertEquals(3, show(AdFormat.INTERSTITIAL).error!!.code)
    }

    private fun banner(size: AdSize): Pair<BannerView, AdError2?> {
        val view = BannerView(activity)
        view.size = size
        var loaded = false
        var error: AdError2? = null
        view.listener = object : BannerViewListener {
            override fun onAdViewLoaded(view: BannerView) { loaded = true }
            override fun onAdViewFailed(view: BannerView, failure: AdError2) { error = failure }
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner fills the width and wraps its
        // height.
        activity.setContentView(view, ViewGroup.LayoutParams(-1, -2))
        view.loadAd()
        awaitUntil { loaded || error != null }
        return view to error
    }

    @Test
    fun maxBannersBySizeWithTheSettingsExtras() {
        start("""{\"unit_id\":\"max-b\",\"AppLovin_extra_keys_true\":\"a;b\",\"AppLovin_extra_keys_false\":\"c\"}""")
        for ((size, width) in listOf(AdSize.BANNER to 320, AdSize.LEADERBOARD to 728, AdSize.MEDIUM_RECTANGLE to 300)) {
            // The MAX view is the banner's first child; its width is 320, 728 or 300 to match the
            // requested size.
            val maxView = banner(size).first.getChildAt(0) as MaxAdView
            assertEquals(width, maxView.layoutParams.width)
            val extras = ReflectionHelpers.getField<Map<String, String>>(maxView, "extras")
            // Keys listed with semicolons under AppLovin_extra_keys_true get "true", and those
            // under _false get "false".
            assertEquals(listOf("true", "true", "false"), listOf(extras["a"], extras["b"], extras["c"]))
        }
        // A 320 by 32 size fails with code 10.
        val thin = banner(AdSize(320, 32, 0)).second!!
        assertEquals(10, thin.code)
        // An inline banner as tall as an MREC loads MAX's MREC format for a request that is not one.
        val tall = banner(adsize.AdSizeFactory.getInlineBanner(320, 300)).second!!
        assertEquals(10, tall.code)
        assertTrue(tall.message!!.startsWith("Incorrect format (MREC)"))
    }

    @Test
    fun maxNativeAdRendersIntoItsViewAndCountsTheImpression() {
        start("""{\"unit_id\":\"max-n\"}""")
        val payload = loadNativeAd(activity)
        val names = ArrayList<String>()
        // A dynamic proxy implements AdCallback: it records each method whose name starts with
        // "on", answers getLogTag with "App", and returns null for everything else.
        payload.listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, _ ->
            if (method.name.startsWith("on")) names.add(method.name)
            if (method.name == "getLogTag") "App" else null
        } as AdCallback
        val view = NativeAdView(activity)
        val headline = TextView(activity)
        view.addView(headline)
        view.headlineView = headline
        activity.setContentView(view)
        view.setNativeAd(payload)
        awaitUntil { "onAdImpression" in names }
        // The payload renders into an AppLovinNativeAdView placed as the NativeAdView's first
        // child.
        assertTrue(view.getChildAt(0) is AppLovinNativeAdView)
    }

    @Test
    fun appLovinSdkLoadsByZoneAndRewardsAFullPlayback() {
        start("""{\"unit_id\":\"zone-1\"}""", mode = 1)
        val events = Events()
        val interstitial = load(AdFormat.INTERSTITIAL, events)
        // With mode 1, the loaded adapter's ad carries the unit_id as its zoneId.
        assertEquals("zone-1", (interstitial.loadedAd as AppLovinInterstitialAdapter).getAd()!!.zoneId)
        interstitial.show(activity, false)
        awaitUntil { "dismissed" in events.names }
        assertShown(events, false)
        assertShown(show(AdFormat.REWARDED), true)
        val (view, error) = banner(AdSize.BANNER)
        assertEquals(null, error)
        // The main looper is idled so the posted banner view is attached before its child is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.getChildAt(0) is com.applovin.adview.AppLovinAdView)
    }

    @Test
    fun aWonBidLoadsByItsAdToken() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"cur":"USD","seatbid":[{"bid":[{"price":3.0,"adm":"al-token"}]}]}"""))
        // The Bid label and the endpoint make the load fetch a bid from the mock server; the won
        // bid's adm, al-token, becomes the ad's zoneId.
        start("""{\"unit_id\":\"z\",\"endpoint\":\"${server.url("/bid")}\"}""", label = "Bid")
        val ad = load(AdFormat.INTERSTITIAL, Events())
        // The bid request is made during load, so the server can be shut down before checking the
        // ad.
        server.shutdown()
        assertEquals("al-token", (ad.loadedAd as AppLovinInterstitialAdapter).getAd()!!.zoneId)
    }
}
