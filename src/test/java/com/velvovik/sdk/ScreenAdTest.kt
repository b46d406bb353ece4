/*
 * Drives ScreenAdImpl full-screen ads against SDK settings built by startSdk, with one Triple per
 * entry. An entry whose second value is null acts as a bid, and the third value is the price the
 * loaded ad reports. Events records each listener call by name and keeps the last load and show
 * errors. The tests cover loading and showing each format, refusing work while an ad is displayed,
 * reloading after expiry, waterfall and bid pricing, OpenRTB bids served by MockWebServer,
 * bid-only mode and a direct unit path. The pause that ServiceLocator.screenState holds after a
 * close is shared, so the tests clear it before showing again.
 */
package com.velvovik.sdk

import android.app.Activity
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.testing.TestAd
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.showAndReload
import com.velvovik.testing.startSdk
import errors.AdError2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenAdTest {
    /** The app's listener: every event in order, by name. */
    private class Events : FlutterScreenAd {
        /**
         * Names are added in the order the calls arrive. The three nullable fields keep only the
         * latest loaded impression and errors.
         */
        val names = ArrayList<String>()
        var loaded: AdImpression? = null
        var loadError: AdError2? = null
        var showError: AdError2? = null
        override fun onAdLoaded(impression: AdImpression) { loaded = impression; names.add("loaded") }
        override fun onAdShowed(impression: AdImpression) { names.add("showed") }
        override fun onAdDismissed(impression: AdImpression) { names.add("dismissed") }
        override fun onUserEarnedReward(impression: AdImpression) { names.add("reward") }
        override fun onAdFailedToLoad(format: AdFormat, error: AdError2) { loadError = error; names.add("loadFailed") }
        override fun onAdFailedToShow(format: AdFormat, error: AdError2) { showError = error; names.add("showFailed") }
    }

    private lateinit var activity: Activity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Returns as soon as the load either succeeds or fails, so callers check events to tell which.
     */
    private fun loaded(format: AdFormat, events: Events = Events()): ScreenAdImpl {
        val ad = ScreenAdImpl(activity, "test", format)
        ad.listener = events
        ad.loadAd(1)
        awaitUntil { events.loaded != null || events.loadError != null }
        return ad
    }

    /**
     * The unit id of the test ad that won the load.
     */
    private fun unit(ad: ScreenAdImpl) = (ad.loadedAd as TestAd).unitId

    @Test
    fun interstitialRewardedAndAppOpenLoadAndShow() {
        startSdk(Triple("u1", 2.0, 2.5))
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED, AdFormat.APP_OPEN)) {
            val events = Events()
            val ad = loaded(format, events)
            ad.show(activity, false)
            awaitUntil { "dismissed" in events.names }
            // Only the rewarded format expects a reward event.
            val reward = if (format == AdFormat.REWARDED) listOf("reward") else emptyList()
            // "showed" comes through the background lane, so only loaded-first and dismissed-last are ordered.
            assertEquals(listOf("loaded", "showed") + reward + "dismissed", events.names.sortedBy { listOf("loaded", "showed", "reward", "dismissed").indexOf(it) })
            // The sort above only checks which events arrived. These two lines check the order
            // that is guaranteed: loaded first and dismissed last.
            assertEquals("loaded", events.names.first())
            assertEquals("dismissed", events.names.last())
            // The impression reports 2.5, the entry's third value, not its 2.0 price.
            assertEquals(2.5, events.loaded!!.cpm, 0.0)
            // After a close the next show waits for the pause.
            ad.loadAd(1)
            awaitUntil { events.names.count { it == "loaded" } == 2 }
            ad.show(activity, false)
            // A show right after a close, while the pause still holds, fails with code 11.
            assertEquals(11, events.showError!!.code)
            // Clears the pause, so the next format in the loop can show.
            com.velvovik.internal.services.ServiceLocator.screenState.pauseUntilMillis = 0
        }
    }

    @Test
    fun aDisplayedAdRefusesLoadsAndOtherShows() {
        startSdk(Triple("stay", 2.0, 0.0))
        val first = Events()
        val shown = loaded(AdFormat.INTERSTITIAL, first)
        shown.show(activity, false)
        // The test waits only for "showed", so the ad is still displayed when the next steps run.
        awaitUntil { "showed" in first.names }
        shown.loadAd(1)
        awaitUntil { first.loadError != null }
        // Loading again while this ad is displayed fails with code 12.
        assertEquals(12, first.loadError!!.code)

        val second = Events()
        loaded(AdFormat.INTERSTITIAL, second).show(activity, false)
        awaitUntil { second.showError != null }
        // A second ad that loaded fine still fails to show with the same code 12 while the first
        // one is on screen.
        assertEquals(12, second.showError!!.code)
    }

    @Test
    fun anExpiredAdIsReloaded() {
        startSdk(Triple("u1", 2.0, 0.0))
        val events = Events()
        val ad = loaded(AdFormat.INTERSTITIAL, events)
        // The ad is marked active, then the expiry is sent through the loaded ad's own listener,
        // the same path a network uses. The ad is expected to load a second time without another
        // loadAd call.
        ad.setActiveState(true)
        val first = ad.loadedAd!!
        first.listener.onAdExpired(first)
        awaitUntil { events.names.count { it == "loaded" } == 2 }
        assertNotSame(first, ad.loadedAd)
        assertTrue(first.isExpired)
    }

    @Test
    fun theWaterfallFallsThroughAndThePriceDecides() {
        // The two "nofill" units fail, w3 fills at 2.0, and the bid's 1.5 is lower, so w3 wins.
        startSdk(Triple("nofill-a", 3.0, 0.0), Triple("nofill-b", 2.5, 0.0), Triple("w3", 2.0, 0.0), Triple("bid", null, 1.5))
        val calls = ArrayList<String>()
        val first = loadScreenAd(activity, AdFormat.INTERSTITIAL, calls)
        assertEquals("w3", unit(first))
        // The next load resumes from half the place where the waterfall found its ad.
        logging.Logger.minPriority = android.util.Log.VERBOSE
        try { first.showAndReload(activity, calls) } finally { logging.Logger.minPriority = android.util.Log.DEBUG }
        // w3 was found at place 2 of the waterfall, and half of that is 1, where the next request
        // begins.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().any { it.msg.endsWith("Waterfall: Begin request from place 1") })

        startSdk(Triple("w1", 2.0, 0.0), Triple("bid", null, 4.0))
        val ad = loaded(AdFormat.INTERSTITIAL)
        // In the new settings, the bid's 4.0 beats w1's 2.0, and the ad reports the bid's price as
        // its cost per mille.
        assertEquals("bid", unit(ad))
        assertEquals(4.0, ad.loadedAd!!.costPerMille, 0.0)
    }

    @Test
    fun aWonOpenRtbBidsPriceIsNoFloorForTheNextLoad() {
        val server = okhttp3.mockwebserver.MockWebServer()
        server.enqueue(okhttp3.mockwebserver.MockResponse().setBody("""{"cur":"USD","seatbid":[{"bid":[{"price":3.0,"adm":"m"}]}]}"""))
        // The first auction gets a 3.0 bid. The second gets 204, with no body.
        server.enqueue(okhttp3.mockwebserver.MockResponse().setResponseCode(204))
        // networks[1] is the "b" entry. putParam takes the value first and the key "endpoint"
        // second, which points the bid at the mock server.
        startSdk(Triple("w1", 2.0, 0.0), Triple("b", null, 0.0)).settings.networks[1].putParam(server.url("/bid").toString(), "endpoint")
        val events = Events()
        val ad = loaded(AdFormat.INTERSTITIAL, events)
        assertEquals("b", unit(ad))
        ad.show(activity, false)
        awaitUntil { "dismissed" in events.names }
        // Clears the pause after the close, so the reload is not held back by it.
        com.velvovik.internal.services.ServiceLocator.screenState.pauseUntilMillis = 0
        ad.loadAd(1)
        awaitUntil { events.names.count { it == "loaded" } == 2 || events.loadError != null }
        server.shutdown()
        // With no bid in the second auction, w1 loads at its own 2.0 price even though the earlier
        // win was at 3.0.
        assertEquals(listOf<Any?>("w1", 2.0), listOf(ad.loadedAd?.unitId, ad.loadedAd?.costPerMille))
    }

    @Test
    fun aWonOpenRtbBidsAdCarriesItsPriceAndNetworkAndIsBilledAtItsImpression() {
        val server = okhttp3.mockwebserver.MockWebServer()
        server.enqueue(okhttp3.mockwebserver.MockResponse().setBody(
            """{"cur":"USD","seatbid":[{"bid":[{"price":3.1,"adm":"m","burl":"${server.url("/bill")}"}]}]}"""))
        server.enqueue(okhttp3.mockwebserver.MockResponse())
        // A "Bid" label makes the single entry of network 3 a bid, sent to the mock server's /bid.
        com.velvovik.testing.startNetwork(3, "cb", "Bid", "endpoint" to server.url("/bid").toString())
        val events = Events()
        val ad = loaded(AdFormat.INTERSTITIAL, events)
        // The impression carries the bid's 3.1 price and source index 3, matching the id given to
        // startNetwork, with a revenue precision of 1.
        assertEquals(listOf<Any>(3.1, 3, 1), events.loaded!!.run { listOf(cpm, source.index, revenuePrecision) })
        // Only the bid request has reached the server at load time, so billing does not happen at
        // load.
        assertEquals(1, server.requestCount)
        ad.show(activity, false)
        awaitUntil { "dismissed" in events.names }
        // Takes the bid request first, so that the next request taken, waited for up to 30
        // seconds, is the billing call made after the show.
        server.takeRequest()
        assertEquals("/bill", server.takeRequest(30, java.util.concurrent.TimeUnit.SECONDS)?.path)
        server.shutdown()
    }

    @Test
    fun bidOnlyModeSkipsTheWaterfall() {
        startSdk(Triple("w1", 9.0, 0.0), Triple("bid", null, 1.0))
        val ad = ScreenAdImpl(activity, "test", AdFormat.INTERSTITIAL)
        val events = Events()
        ad.listener = events
        // The parameter is set on the ad's own content before the load. Without it, w1 at 9.0
        // would beat the bid at 1.0.
        ad.content.putParam(1, "cas_mediation_bid_only")
        ad.loadAd(1)
        awaitUntil { events.loaded != null }
        assertEquals("bid", unit(ad))
    }

    @Test
    fun aUnitPathWithoutFormatSettingsLoadsThroughTheDirectNetworkOnlyWhenIntegrated() {
        startSdk()
        // Starts again with no networks, only a direct unit id, so the rewarded load must come
        // from that unit path.
        com.velvovik.internal.main.MainAdAdapter.start(activity.application, org.json.JSONObject("""{"id":"test","directUnitId":"acc/unit"}"""))
        val ad = loaded(AdFormat.REWARDED)
        assertEquals(listOf<Any?>("Google", "acc/unit"), listOf(ad.loadedAd?.sourceName, ad.loadedAd?.unitId))

        @Suppress("UNCHECKED_CAST")
        val known = networks.NetworkFactory::class.java.getDeclaredField("known").apply { isAccessible = true }.get(null) as Array<Any?>
        val google = known[0]
        known[0] = com.velvovik.internal.mediation.AdNetwork(0, 0, "Google", null, "9.9")
        val events = Events()
        // The finally block puts the original entry back, even if the load throws, so later tests
        // still see it.
        try { loaded(AdFormat.INTERSTITIAL, events) } finally { known[0] = google }
        assertTrue(events.loadError != null && org.robolectric.shadows.ShadowLog.getLogs().any {
            it.msg.endsWith("integration of Google adapter version 9.9. Please contact your account manager for support.") })
    }
}
