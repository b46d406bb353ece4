/*
 * Starts ironSource with startIronSource, passing an entry JSON and per-format floors, then loads
 * interstitial, rewarded and banner ads through loadScreen and showBanner. Events records the
 * callbacks. One test uses a demand-only instance with 2.0 floors; the other uses a bidding unit
 * whose endpoint is the MockWebServer, with null floors. After every full-screen show the shared
 * screenState.pauseUntilMillis is set back to 0 before the next load.
 */
package com.velvovik.adapters.ironsource

import ads.AdSize
import android.app.Activity
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import errors.AdError2
import java.lang.reflect.Proxy
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** ironSource's demand-only and bidding APIs through the SDK's entry points, the SDK played by its stand-in. */
@RunWith(RobolectricTestRunner::class)
class IronSourceDemandTest {
    private val server = MockWebServer()
    private lateinit var activity: Activity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Names are compared sorted, so the relative order of reward and dismissed is not asserted;
     * only rewarded adds "reward".
     */
    private fun expected(format: AdFormat) =
        (listOf("loaded", "showed", "dismissed") + if (format == AdFormat.REWARDED) listOf("reward") else emptyList()).sorted()

    private fun shows(format: AdFormat, events: Events) {
        loadScreen(activity, format, events).show(activity, false)
        awaitUntil { "dismissed" in events.names }
        assertEquals(expected(format), events.names.sorted())
        ServiceLocator.screenState.pauseUntilMillis = 0
    }

    @Test
    fun demandOnlyInstancesLoadAndShowOneAdAtATime() {
        // The entry's settings are a JSON string nested inside the entry JSON, hence the escaped
        // quotes; demand_only 1 targets instance "instance-7".
        startIronSource("""{"id":14,"settings":"{\"unit_id\":\"instance-7\",\"demand_only\":1}"}""",
            """"Interstitial":[2.0],"Rewarded":[2.0],"Banner":[2.0]""")
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED)) {
            val events = Events()
            val first = loadScreen(activity, format, events)
            // While the instance's ad waits to be shown, another ad of the same instance is refused.
            val second = Events()
            // A second load on the same instance fails at once with loadFailed while the first ad
            // is still waiting to be shown.
            loadScreen(activity, format, second)
            assertEquals(listOf("loadFailed"), second.names)
            first.show(activity, false)
            awaitUntil { "dismissed" in events.names }
            assertEquals(expected(format), events.names.sorted())
            ServiceLocator.screenState.pauseUntilMillis = 0
        }
        var presented: AdImpression? = null
        showBanner(activity, AdSize.BANNER) { presented = it }
        awaitUntil { presented != null }
    }

    @Test
    fun biddingDemandLoadsTheWonMarkupAndShowsOnlyWhenReady() {
        startIronSource("""{"id":14,"label":"Bid","settings":"{\"unit_id\":\"bid-unit\",\"endpoint\":\"${server.url("/bid")}\"}"}""",
            """"Interstitial":[null],"Rewarded":[null],"Banner":[null]""")
        val bid = """{"cur":"USD","seatbid":[{"bid":[{"price":3.0,"adm":"is-markup"}]}]}"""
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED)) {
            // Every bidding load consumes one response, so a bid is enqueued before each format
            // and again for the banner.
            server.enqueue(MockResponse().setBody(bid))
            val events = Events()
            shows(format, events)
            // Shown once, the ad is no longer ready: a second show is refused as not ready.
            var error: AdError2? = null
            (events.loaded!!.mediationAd as RewardedAdapter).showScreen(Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(AdCallback::class.java)) { _, method, args ->
                if (method.name == "onAdFailedToShow") error = args[1] as AdError2
                if (method.name == "getLogTag") "App" else null
            } as AdCallback)
            assertEquals(AdError2.NOT_READY.code, error!!.code)
        }
        server.enqueue(MockResponse().setBody(bid))
        var presented: AdImpression? = null
        showBanner(activity, AdSize.BANNER) { presented = it }
        awaitUntil { presented != null }
    }
}
