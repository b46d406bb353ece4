/*
 * Tests KPRtbBidLoader and KPBid against a MockWebServer config, with the bidder page played by
 * hand through BidPage. Each bid request opens a page that the test answers before idling, so that
 * the loader reports its bid. processLoadFromBid is then checked across winning, reuse and expiry.
 */
package com.cymevia.sdk.rtb

import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.rtb.BidPage.Companion.idle
import com.cymevia.sdk.server.APIManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KPBidLoaderTest {
    private val server = MockWebServer()
    private val recorder = Recorder()
    private lateinit var loader: KPRtbBidLoader

    @Before
    fun setUp() {
        val link = server.url("/bidder.html").toString()
        // Only this config request is served, because the shadow WebView records the bidder URL
        // without fetching it.
        server.enqueue(MockResponse().setBody("""{"success":true,"rtbBidderHtmlLink":"$link"}"""))
        val apiManager = APIManager(RuntimeEnvironment.getApplication(), server.url("/config").toString())
        val done = LinkedBlockingQueue<Any>()
        // A null callback argument is recorded as stored. The test waits up to 30 seconds and
        // needs exactly that value.
        apiManager.loadAppProperties { done += it ?: "stored" }
        assertEquals("stored", done.poll(30, TimeUnit.SECONDS))
        loader = KPRtbBidLoader(apiManager)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun loadedBid(id: String, response: String): KPBid {
        loader.requestBid(RuntimeEnvironment.getApplication(), id, AdType.REWARDED, recorder)
        // idle runs the posted main-thread work before the page is inspected.
        idle()
        val page = BidPage.of(loader.bidInstances[id]!!)
        assertEquals(server.url("/bidder.html").toString(), page.url)
        page.bridge.onViewReady()
        page.bridge.onBidResponse(response)
        idle()
        return recorder.bids.last()
    }

    /**
     * processLoadFromBid reports failure as a Result holding a KPError, and this reads that
     * error's code.
     */
    private fun KPBid.loadError() = (processLoadFromBid().exceptionOrNull() as KPError).code

    @Test
    fun requestBidAnswersOpenBidsAndStartsNewOnes() {
        val bid = loadedBid("i1", BidPage.response(1.5))
        assertEquals(1.5, bid.price, 0.0)
        assertEquals("USD", bid.currency)
        assertEquals("b1", bid.id)
        assertEquals("REWARDED", bid.adType)
        // A repeated request for a bid that was already answered reports the same KPBid again.
        loader.requestBid(RuntimeEnvironment.getApplication(), "i1", AdType.REWARDED, recorder)
        idle()
        assertSame(bid, recorder.bids.last())
        loader.requestBid(RuntimeEnvironment.getApplication(), "i2", AdType.REWARDED, recorder)
        // The second request for i2 arrives while the first is still open, and the recorder gets
        // error 10415. The open bid, which never got a response, answers 10400.
        loader.requestBid(RuntimeEnvironment.getApplication(), "i2", AdType.REWARDED, recorder)
        idle()
        assertEquals(10415, recorder.errors.poll()!!.code)
        assertEquals(10400, loader.bidInstances["i2"]!!.loadError())
    }

    @Test
    fun processLoadFromBidByState() {
        val response = BidPage.response(2.0)
        val bid = loadedBid("i1", response)
        assertEquals(10415, bid.loadError())
        bid.confirmWin(1.0)
        // Once won, the bid hands out its response JSON a single time, and a second load gets
        // 10417.
        assertEquals(response, bid.processLoadFromBid().getOrThrow())
        assertEquals(10417, bid.loadError())
        assertEquals(10416, loadedBid("i3", BidPage.response(2.0, exp = 0)).loadError())
        // A KPBid built directly from a response string is not single-use: it returns the JSON on
        // every call.
        val s2s = KPBid(response)
        assertEquals(response, s2s.processLoadFromBid().getOrThrow())
        assertEquals(response, s2s.processLoadFromBid().getOrThrow())
    }

    @Test
    fun lostReasonFromCode() {
        assertEquals(KPBid.LostReason.LOST_TO_HIGHER_BID, KPBid.LostReason.fromCode(102))
        assertNull(KPBid.LostReason.fromCode(5))
    }
}
