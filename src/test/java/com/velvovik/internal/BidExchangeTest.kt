/*
 * Tests OpenRtbRequestSource against a MockWebServer: the bid request it sends, how a response is
 * parsed into price, markup and creative id, the rules that reject a response, and the win and
 * loss notice URLs with their price macros filled in. The bid helper queues one response, sends a
 * bid with floor 2.347 and waits until the unit is either available or failed. Each call that
 * reaches the server uses one queued response, so the tests enqueue before every such call.
 */
package com.velvovik.internal

import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.bidding.source.OpenRtbRequestSource
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.testNetwork
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BidExchangeTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    private fun bid(response: MockResponse): OpenRtbRequestSource {
        server.enqueue(response)
        val unit = OpenRtbRequestSource(MediationNetwork(testNetwork(), "Bid", "", 0),
            RtbBidUnit(AdFormat.BANNER, "demo"), server.url("/bid").toString(), 5, 1)
        unit.requestBid(BannerRequest2(AdFormat.BANNER, "demo"), "a1", 2.347)
        // A rejected bid is marked failed before its error is set.
        awaitUntil { unit.error != null || unit.isAvailable() }
        return unit
    }

    /**
     * Waits up to 30 seconds for the next recorded request, and the !! fails the test if none
     * came.
     */
    private fun taken() = server.takeRequest(30, TimeUnit.SECONDS)!!

    private fun seat(bid: String, cur: String = "USD") =
        MockResponse().setBody("""{"cur":"$cur","seatbid":[{"bid":[$bid]}]}""")

    @Test
    fun bidResponseIsParsedAndRejectedByItsRules() {
        val won = bid(seat("""{"price":1.5,"adm":"<b/>","crid":"c7"}"""))
        assertTrue(won.isAvailable())
        assertEquals(1.5, won.request.bidPrice, 0.0)
        assertEquals("<b/>", won.bidResponse)
        assertEquals("c7", won.creativeId)
        val sent = taken()
        // The request declares OpenRTB version 2.5 in a header.
        assertEquals("2.5", sent.getHeader("X-OpenRTB-Version"))
        val imp = JSONObject(sent.body.readUtf8()).getJSONArray("imp").getJSONObject(0)
        // The 2.347 floor goes out truncated to 2.34, not rounded to 2.35.
        assertEquals(2.34, imp.getDouble("bidfloor"), 0.0)

        // An HTTP 204 is a no-fill with code 3.
        assertEquals(3, bid(MockResponse().setResponseCode(204)).error!!.code)
        // A non-USD currency is rejected even with a price and markup present.
        assertEquals("Missing minimum data, or invalid currency",
            bid(seat("""{"price":1.5,"adm":"<b/>"}""", "EUR")).error!!.message)
        assertEquals("Missing ad markup", bid(seat("""{"price":1.5}""")).error!!.message)
        assertEquals("Missing bid price", bid(seat("""{"price":0,"adm":"<b/>"}""")).error!!.message)
        // A body with only the no-bid reason 2 is read as an invalid request.
        assertEquals("Invalid Request", bid(MockResponse().setBody("""{"nbr":2}""")).error!!.message)
        // An HTTP 400 maps to code 10.
        assertEquals(10, bid(MockResponse().setResponseCode(400)).error!!.code)
    }

    @Test
    fun winAndLossNoticesCarryTheClearingPrice() {
        // The notice URLs carry the AUCTION_PRICE and AUCTION_LOSS macros, with the dollar signs
        // escaped so Kotlin does not interpolate them.
        val notices = """"nurl":"${server.url("/win")}?p=${'$'}{AUCTION_PRICE}","lurl":"${server.url("/loss")}?p=${'$'}{AUCTION_PRICE}&r=${'$'}{AUCTION_LOSS}""""
        val winner = bid(seat("""{"price":2.5,"adm":"<b/>",$notices}"""))
        taken()
        // No runner-up and no floor: the clearing price is 80% of the bid.
        server.enqueue(MockResponse())
        // loadAdContent fires the win notice; 2.5 times 0.8 gives the 2.0 in its path.
        winner.loadAdContent(BannerRequest2(AdFormat.BANNER, "demo"), 0.0, 33)
        assertEquals("/win?p=2.0", taken().path)
        // Loading the content uses up the bid, so the unit is no longer available.
        assertTrue(!winner.isAvailable())

        val loser = bid(seat("""{"price":2.5,"adm":"<b/>",$notices}"""))
        taken()
        server.enqueue(MockResponse())
        // A loss notice takes the winning price given here, 3.1, and the reason 102 unchanged.
        loser.noticeLoss(102, 3.1, 5)
        assertEquals("/loss?p=3.1&r=102", taken().path)
    }
}
