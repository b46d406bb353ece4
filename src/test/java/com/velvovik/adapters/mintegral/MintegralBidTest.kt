/*
 * Tests Mintegral bidding through an on-device auction built by hand. The @Before step sets
 * bid_floor 2.5 on network 23's settings, and that floor becomes the bid price. auction wraps a
 * "Bid" entry's RtbBidUnit in an ExpiringBidUnit, runs a MediationAgent with it as the only bidder
 * and an empty waterfall, and waits on a LoadResult. BidResponsed.NOTICES is the shared log of win
 * and loss notices that the tests check with last() and count.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.velvovik.internal.bidding.BidAd
import com.velvovik.internal.bidding.BidSession
import com.velvovik.internal.bidding.ExpiringBidUnit
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.content.AdSourceSettings
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.LoadResult
import com.velvovik.testing.awaitUntil
import networks.NetworkFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MintegralBidTest {
    @Before
    fun start() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(Activity::class.java).setup()
        // Replaces network 23's source settings for every test in this class.
        NetworkFactory.find(23).settings = AdSourceSettings(hashMapOf("bid_floor" to "2.5"), 23)
    }

    /** One on-device auction with only a Mintegral bid unit, as the SDK's agent runs it. */
    private fun auction(unitId: String): Triple<ExpiringBidUnit, ContentAdRequest, LoadResult> {
        // The placement p1 is stored under the Interstitial_placement key that the ad reads for
        // this format.
        val entry = MediationNetwork(NetworkFactory.find(23), "Bid", """{"unit_id":"$unitId","Interstitial_placement":"p1"}""", 0)
        val unit = ExpiringBidUnit(entry, RtbBidUnit(AdFormat.INTERSTITIAL, "demo").apply {
            network = entry
            // Copies the entry's params so that the unit's map is separate from the entry's map.
            params = entry.params?.let { HashMap(it) }
            this.unitId = unitId
        })
        // The bid session holds only this unit and the waterfall is empty, so the auction's result
        // is this unit's bid or an error.
        val agent = MediationAgent(AdFormat.INTERSTITIAL, BidSession(arrayOf<BidAd>(unit), 0), Waterfall(arrayOf(), true), 0, false)
        val result = LoadResult()
        val main = ContentAdRequest(AdFormat.INTERSTITIAL, "demo").apply {
            setListener(result)
            // Listener and timer are set before agent.loadAd so the result can be reported.
            startTimer()
        }
        agent.loadAd(main)
        awaitUntil { result.ad != null || result.error != null }
        return Triple(unit, main, result)
    }

    @Test
    fun bidsAtItsFloorWinsAndLoadsTheAdByItsToken() {
        val (unit, main, result) = auction("m1")
        assertSame(unit, result.ad)
        val bid = unit.ad as MintegralBidAd
        // The bid uses the floor of 2.5 as its price, and its token combines placement p1 and unit
        // m1.
        assertEquals(listOf<Any?>(2.5, "creative_m1", 1, "mbridge_bid_p1_m1"),
            listOf(bid.costPerMille, bid.creativeId, bid.revenuePrecision, bid.bidResponse))

        // Cleared so the wait below sees the content load rather than the auction's result.
        result.ad = null
        unit.loadAdContent(main, main.price, 33)
        awaitUntil { result.ad != null || result.error != null }
        assertTrue(result.ad is MintegralInterstitialAd)
        assertEquals("win:mbridge_bid_p1_m1", BidResponsed.NOTICES.last())
        // The content load writes the bid token and the placement into the main request.
        assertEquals(listOf("mbridge_bid_p1_m1", "p1"), listOf(main.bidToken, main.getString("Interstitial_placement")))

        // A unit id starting with "nofill" makes the auction fail with code 3.
        assertEquals(3, auction("nofill-m").third.error!!.code)
    }

    @Test
    fun lossNoticeReasons() {
        // Loss reason 2 is sent as bidWinButNotShow and reason 102 as bidPriceNotHighest.
        for ((reason, sent) in listOf(2 to "bidWinButNotShow", 102 to "bidPriceNotHighest")) {
            val bid = auction("m1").first.ad as MintegralBidAd
            bid.noticeLoss(reason, 3.0, 0)
            bid.noticeLoss(reason, 3.0, 0)
            assertEquals("$sent:mbridge_bid_p1_m1", BidResponsed.NOTICES.last())
            // The second noticeLoss sends nothing. Counting by prefix still works across the
            // shared log because the two prefixes differ.
            assertEquals(1, BidResponsed.NOTICES.count { it.startsWith(sent) })
        }
    }
}
