/*
 * Tests that load and show interstitial, rewarded and banner ads through the SDK's public entry
 * points, with ironSource LevelPlay configured as network 14. Each test first calls
 * startIronSource, which resets shared ServiceLocator state and blocks until MainAdAdapter reports
 * it is initialized. loadScreen and showBanner then drive ScreenAdImpl or BannerView and wait with
 * awaitUntil for the Events listener or the banner listener. The core tests install Recorder as
 * network 40 in AdNetwork.cache, so that LevelPlay's custom adapter calls back into this SDK's own
 * auction, and Recorder.ads records every ad that route creates. pauseUntilMillis is reset to 0
 * after each full-screen show before the next load.
 */
package com.velvovik.adapters.ironsource

import ads.AdSize
import ads.BannerViewListener
import adsize.AdSizeFactory
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.velvovik.adapters.ironsource.core.CoreAdLoader
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import widget.BannerView
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.screen.BaseScreenAd
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import errors.AdError2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** LevelPlay ads loaded and shown through the SDK's entry points, LevelPlay played by its stand-in. */
@RunWith(RobolectricTestRunner::class)
class LevelPlayAdsTest {
    /**
     * Rebuilt before every test by host; Robolectric's setup() moves the activity through create,
     * start and resume, so it can host views and shows.
     */
    private lateinit var activity: Activity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Returns the ScreenAdImpl once either a load or a load failure has been reported, so callers
     * must check events.loaded themselves.
     */
    private fun load(format: AdFormat, events: Events = Events()) = loadScreen(activity, format, events)

    @Test
    fun interstitialAndRewardedLoadAtTheFloorAndShow() {
        // The settings value is itself a JSON string, so its quotes are escaped, and the price
        // rows are spliced into the "prices" object by startIronSource.
        startIronSource("""{"id":14,"settings":"{\"unit_id\":\"lp\"}"}""", """"Interstitial":[2.5],"Rewarded":[2.5]""")
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED)) {
            // A fresh Events for each format keeps the first round's names out of the second
            // round's assertions.
            val events = Events()
            val ad = load(format, events)
            // The floor goes to LevelPlay, whose stand-in pays it.
            assertEquals(2.5, events.loaded!!.cpm, 1e-9)
            // 14 is the id of the only network entry given to startIronSource above.
            assertEquals(14, events.loaded!!.mediationAd.sourceId)
            ad.show(activity, false)
            awaitUntil { "dismissed" in events.names }
            val reward = if (format == AdFormat.REWARDED) listOf("reward") else emptyList()
            // Sorting compares only which events arrived and how often, not their order; for
            // rewarded both sides sort to dismissed, loaded, reward, showed.
            assertEquals((listOf("loaded", "showed", "dismissed") + reward).sorted(), events.names.sorted())
            assertTrue(events.loaded!!.hasFlag(2))
            // A show that LevelPlay fails to display is a show failure alone, never a show.
            val shownAd = events.loaded!!.mediationAd as BidInfo
            val calls = ArrayList<String>()
            // The proxy records every callback by name and answers only requireUIContext, with the
            // activity; every other call returns null.
            shownAd.listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, _ ->
                calls.add(method.name)
                if (method.name == "requireUIContext") activity else null
            } as AdCallback
            (shownAd as RewardedAdapter).showScreen(shownAd.listener!!)
            awaitUntil { "onAdFailedToShow" in calls }
            assertTrue("onAdShowed" !in calls)
            // Cleared so that the next format's show in this loop is not held back by the previous
            // show.
            ServiceLocator.screenState.pauseUntilMillis = 0
        }
    }

    private fun banner(size: AdSize, presented: (AdImpression) -> Unit = {}) = showBanner(activity, size, presented)

    /**
     * Depth-first search for LevelPlay's view. A child that is a plain View fails the ViewGroup
     * cast, and runCatching turns that into null. firstNotNullOf throws if no child yields a
     * match.
     */
    private fun View.levelPlay(): LevelPlayBannerAdView =
        this as? LevelPlayBannerAdView ?: (0 until (this as ViewGroup).childCount).firstNotNullOf {
            runCatching { getChildAt(it).levelPlay() }.getOrNull()
        }

    @Test
    fun bannerSizesGoToLevelPlay() {
        // Each of the three banner formats gets a single price of 1.0 on network 14.
        val row = "[1.0]"
        startIronSource("""{"id":14,"settings":"{\"unit_id\":\"lpb\"}"}""",
            """"Banner":$row,"MREC":$row,"InlineBanner":$row""")
        // Fixed sizes map one to one: BANNER to BANNER, LEADERBOARD to LARGE, and MEDIUM_RECTANGLE
        // to MEDIUM_RECTANGLE.
        assertEquals(LevelPlayAdSize.BANNER, banner(AdSize.BANNER).levelPlay().adSize)
        assertEquals(LevelPlayAdSize.LARGE, banner(AdSize.LEADERBOARD).levelPlay().adSize)
        assertEquals(LevelPlayAdSize.MEDIUM_RECTANGLE, banner(AdSize.MEDIUM_RECTANGLE).levelPlay().adSize)
        // An adaptive size becomes LevelPlay's custom size over the standard one; a medium rectangle stays fixed.
        val adaptive = banner(AdSizeFactory.getAdaptiveBanner(activity, 400)).levelPlay().adSize
        // An adaptive width of 400 gives a 400x50 custom size labelled CUSTOM, marked adaptive,
        // with BANNER as its fallback.
        assertEquals(listOf(400, 50, "CUSTOM", true, LevelPlayAdSize.BANNER),
            listOf(adaptive.width, adaptive.height, adaptive.adLabel, adaptive.isAdaptive, adaptive.defaultAdSize))
        // An inline 300x250 size still maps to the fixed medium rectangle rather than a custom
        // size.
        assertEquals(LevelPlayAdSize.MEDIUM_RECTANGLE,
            banner(AdSizeFactory.getInlineBanner(300, 250)).levelPlay().adSize)
    }

    @Test
    fun impressionsOfAnotherAuctionAreIgnored() {
        // Both formats load from the same network 14, so both impressions pass through the same
        // LevelPlay listeners.
        startIronSource("""{"id":14,"settings":"{\"unit_id\":\"lp\"}"}""", """"Banner":[1.5],"Interstitial":[3.0]""")
        var shown: AdImpression? = null
        banner(AdSize.BANNER) { shown = it }
        // The presented callback can arrive after the load that showBanner waits for.
        awaitUntil { shown != null }
        assertEquals(1.5, shown!!.cpm, 1e-9)
        val events = Events()
        load(AdFormat.INTERSTITIAL, events).show(activity, false)
        awaitUntil { "dismissed" in events.names }
        // The interstitial's impression reached the banner's listener too; the banner keeps its own price.
        assertEquals(3.0, events.loaded!!.cpm, 1e-9)
        assertEquals(1.5, shown!!.cpm, 1e-9)
    }

    /**
     * Clears Recorder.ads, then registers Recorder as network 40. LevelPlay's unit id routes it to
     * CoreAdLoader, and the "instances" value lists the floors at which LevelPlay asks this SDK.
     * Floors are separated by ';' and use a comma as the decimal mark.
     */
    private fun startCore(instances: String) {
        Recorder.ads.clear()
        // Pads the shared cache with nulls until index 40 exists. For example, a cache of size 10
        // grows to size 41 before slot 40 is written.
        while (AdNetwork.cache.size <= 40) AdNetwork.cache.add(null)
        AdNetwork.cache[40] = AdNetwork(32, 40, "Own", Recorder::class.java.name, null)
        val unit = "core?network=CAS.AI&adapter=${CoreAdLoader::class.java.name}&instances=$instances"
        // Every format gets this two-price row. Recorder prices its own ad from the "cpm" setting
        // of 2.0 in entry 40.
        val row = "[5.0,2.0]"
        startIronSource("""{"id":14,"label":"Core","settings":"{\"unit_id\":\"$unit\"}"},
            {"id":40,"settings":"{\"unit_id\":\"own\",\"cpm\":2.0}"}""", """"Interstitial":$row,"Rewarded":$row,"Banner":$row""")
    }

    @Test
    fun coreBridgeAnswersLevelPlayWithTheSdksAuction() {
        // LevelPlay loads this SDK at the floors 3 and 1.25: its own ad at 2.0 wins the second, so LevelPlay's ad is it.
        startCore("3;1,25")
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED)) {
            val events = Events()
            val ad = load(format, events)
            assertEquals(2.0, events.loaded!!.cpm, 1e-9)
            // The impression carries LevelPlay's ad object rather than the OwnAd itself, even
            // though the price is the own ad's 2.0.
            assertTrue(events.loaded!!.mediationAd !is OwnAd)
            // Shown through LevelPlay's custom adapter: the SDK's own ad is what shows.
            ad.show(activity, false)
            awaitUntil { "dismissed" in events.names }
            // One show on the latest OwnAd proves that the show went through LevelPlay into
            // OwnAd.showScreen.
            assertEquals(1, Recorder.ads.last().shows)
            assertTrue(events.loaded!!.hasFlag(2))
            ServiceLocator.screenState.pauseUntilMillis = 0
        }
        // A banner: LevelPlay's banner view holds the view of the SDK's own ad.
        assertEquals("own", banner(AdSize.BANNER).levelPlay().getChildAt(0).tag)
    }

    @Test
    fun coreBridgeRefusesFloorsAboveItsPriceAndBadFloors() {
        // Above the price: no fill for the instance; LevelPlay fills the unit itself at its floor, and the SDK's ad
        // is told it lost.
        startCore("3")
        val lost = Events()
        load(AdFormat.INTERSTITIAL, lost)
        assertEquals(5.0, lost.loaded!!.cpm, 1e-9)
        assertEquals(14, lost.loaded!!.mediationAd.sourceId)
        // single() also asserts that exactly one own ad was created for this load.
        assertTrue(Recorder.ads.single().isExpired)
        // A floor that does not parse: the SDK does not load at all.
        startCore("x")
        load(AdFormat.INTERSTITIAL)
        // startCore has just cleared Recorder.ads, so an empty list means Recorder.loadAd never
        // ran for the bad floor.
        assertTrue(Recorder.ads.isEmpty())
    }
}

/** A network kept among the tests whose full-screen ads (priced by the "cpm" setting) are recorded. */
class Recorder : SdkAdapter(), AdLoader2, CreativeInfo {
    /**
     * The adapter acts as its own loader and creative info, so every request is served by this one
     * object.
     */
    override fun createLoader(request: AdRequest2): CreativeInfo = this

    override fun loadAd(request: AdRequest2) {
        // Fails with a NullPointerException if the request has no "cpm" setting.
        val ad = OwnAd(request.getString("cpm")!!.toDouble())
        ads.add(ad)
        // Banner requests receive the ad through AdContext.setMediationAd; full-screen requests
        // receive it through FullscreenRequest.onAdReady.
        if (request.format.isBanner) (request as AdContext).setMediationAd(ad) else (request as FullscreenRequest).onAdReady(ad)
    }

    companion object {
        /**
         * Shared across all tests in the process and cleared only by startCore.
         */
        val ads = ArrayList<OwnAd>()
    }
}

class OwnAd(cpm: Double) : BidInfo(), RewardedAdapter, BannerAd2 {
    /**
     * Incremented on each showScreen call and read by the core bridge test.
     */
    var shows = 0

    init {
        costPerMille = cpm
    }

    /**
     * Fires showed, impression, reward (only for the rewarded format) and dismissed, synchronously
     * and in that order.
     */
    override fun showScreen(listener: AdCallback) {
        shows++
        listener.onAdShowed(this)
        listener.onAdImpression(this)
        if (listener.format == AdFormat.REWARDED) listener.onUserEarnedReward(this)
        listener.onAdDismissed(this)
    }

    override fun createView(request: AdContext, listener: AdCallback): View =
        View(ServiceLocator.contextService.getContext()).apply { tag = "own" }
}

/** Starts the SDK with the given network entries and price rows, ironSource's app key in its sources. */
fun startIronSource(networks: String, prices: String): MainAdAdapter {
    val app = RuntimeEnvironment.getApplication()
    // Initializes first and then resets shared state, so that a pause or a current ad left by an
    // earlier test does not carry over.
    ServiceLocator.initialize(app)
    ServiceLocator.screenState.pauseUntilMillis = 0
    BaseScreenAd.currentAd = null
    // The app id "is" must match the id that loadScreen passes to ScreenAdImpl.
    val json = """{"id":"is","sources":{"IronSource":{"app_key":"key"}},"networks":[$networks],"prices":{$prices}}"""
    return MainAdAdapter.start(app, JSONObject(json)).also { manager -> awaitUntil { manager.isInitialized() } }
}

fun loadScreen(activity: Activity, format: AdFormat, events: Events = Events()): ScreenAdImpl {
    val ad = ScreenAdImpl(activity, "is", format)
    ad.listener = events
    ad.loadAd(1)
    // Also returns on a load failure, so a test that reads events.loaded!! fails there if nothing
    // loaded.
    awaitUntil { events.loaded != null || events.error != null }
    return ad
}

/** A banner view on screen, loaded with its first ad. */
fun showBanner(activity: Activity, size: AdSize, presented: (AdImpression) -> Unit = {}): BannerView {
    val view = BannerView(activity)
    view.size = size
    // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2), so the banner has a real width to size
    // against.
    activity.setContentView(view, ViewGroup.LayoutParams(-1, -2))
    var loaded = false
    view.listener = object : BannerViewListener {
        override fun onAdViewLoaded(view: BannerView) {
            loaded = true
        }

        override fun onAdViewPresented(view: BannerView, impression: AdImpression) = presented(impression)
    }
    view.loadAd()
    // Waits only for the load; onAdViewPresented may come later.
    awaitUntil { loaded }
    return view
}

/** The app's listener: every event in order, by name. */
class Events : FlutterScreenAd {
    val names = ArrayList<String>()
    /**
     * Holds only the most recent loaded impression; error is shared by load and show failures.
     */
    var loaded: AdImpression? = null
    var error: AdError2? = null
    override fun onAdLoaded(impression: AdImpression) { loaded = impression; names.add("loaded") }
    override fun onAdShowed(impression: AdImpression) { names.add("showed") }
    override fun onAdDismissed(impression: AdImpression) { names.add("dismissed") }
    override fun onUserEarnedReward(impression: AdImpression) { names.add("reward") }
    override fun onAdFailedToLoad(format: AdFormat, error: AdError2) { this.error = error; names.add("loadFailed") }
    override fun onAdFailedToShow(format: AdFormat, error: AdError2) { this.error = error; names.add("showFailed") }
}
