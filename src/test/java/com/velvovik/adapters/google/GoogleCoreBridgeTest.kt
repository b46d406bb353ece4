package com.velvovik.adapters.google

import android.app.Activity
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.AdSettings
import com.velvovik.internal.main.AdapterSettings
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.BidInfo
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.LoadResult
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.testNetwork
import networks.NetworkFactory
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Google's mediation calls into this SDK: a Google unit of a "Core" entry carries a custom-event line item (its server
 * parameters in the unit id, as the stand-in reads them); the stand-in creates CASBridge, which runs the SDK's own
 * mediation (one test network at 1.0, and a bidder that never bids) and answers Google.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleCoreBridgeTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(Activity::class.java).setup()
        server.start()
        val entries = arrayOf(MediationNetwork(testNetwork(), "", """{"unit_id":"u1"}""", 0),
            MediationNetwork(testNetwork(41, "Bidder"), "Bid", """{"endpoint":"${server.url("/bid")}"}""", 0))
        MainAdAdapter.current = MainAdAdapter("core", AdapterSettings("core", entries,
            Array(7) { arrayOf<Float?>(1f, null) }, -1), AdSettings())
    }

    @After
    fun stop() = server.shutdown()

    private fun load(format: AdFormat, server: String): BidInfo {
        this.server.enqueue(MockResponse().setResponseCode(204))
        val result = LoadResult()
        ContentAdRequest(format, "demo").apply {
            network = MediationNetwork(NetworkFactory.find(0), "Core", "", 0)
            unitId = "core?$server"
            setListener(result)
            load()
        }
        awaitUntil { result.ad != null || result.error != null }
        return result.ad as BidInfo
    }

    private fun BidInfo.check(cpm: Double, source: Int, precision: Int) {
        assertEquals(cpm, costPerMille, 1e-9)
        assertEquals(source, sourceId)
        assertEquals(precision, revenuePrecision)
    }

    @Test
    fun sdkAdAtOrAboveTheFloorIsHandedToGoogle() {
        // Google's ad takes the SDK ad's network, price and precision.
        load(AdFormat.INTERSTITIAL, "label=0,5").check(1.0, 32, 0)
    }

    @Test
    fun refusalsLeaveGoogleItsOwnFill() {
        // Under the floor 1.25; Google's fill is priced at the floor less 0.5.
        load(AdFormat.INTERSTITIAL, "label=1,25").check(0.75, 0, 3)
        // A floor that does not parse fails the line item (error 10): no floor, no price.
        load(AdFormat.INTERSTITIAL, "label=x").check(0.0, 0, 3)
    }

    @Test
    fun bidOnlyUnlessWithWaterfallIsOne() {
        load(AdFormat.REWARDED, """label=0,5&parameter={"with_waterfall":1}""").check(1.0, 32, 0)
        // Bid-only: the waterfall's ad is skipped and the bidder does not bid.
        load(AdFormat.REWARDED, """label=0,5&parameter={"with_waterfall":0}""").check(0.01, 0, 3)
    }

    @Test
    fun nativeAdReachesGoogleThroughTheMapper() {
        val ad = load(AdFormat.NATIVE, "label=0") as GoogleNativeAd
        assertEquals("Headline u1", ad.headline)
        assertEquals(4.5, ad.starRating!!, 0.0)
    }
}
