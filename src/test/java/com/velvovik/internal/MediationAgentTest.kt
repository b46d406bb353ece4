/*
 * Exercises MediationAgent's auction over units of the fake test network, where a unit id starting
 * with "nofill" is expected to fail to load. Each test builds AdUnits, puts them in a Waterfall
 * and pairs it with a BidSession that holds zero or one FakeBid. It then runs one load through the
 * load helper, which blocks until the request's listener gets an ad or an error. Afterwards the
 * test checks which ad came back and each unit's status and error. Together the tests cover
 * falling through the waterfall in the given order, a bid and the waterfall competing on price,
 * and retries at lower priority.
 */
package com.velvovik.internal

import android.app.Activity
import com.velvovik.internal.bidding.BidAd
import com.velvovik.internal.bidding.BidSession
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.FakeBid
import com.velvovik.testing.LoadResult
import com.velvovik.testing.TestAd
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.testNetwork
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
class MediationAgentTest {
    @Before
    fun start() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume, so a resumed activity
        // exists while the interstitial requests load.
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    /**
     * The network entry is built twice with the same level: once for the AdUnit and once on the
     * request. Its label is empty, so the entry is not a bid. The unit id and price on the request
     * are what the test network and the agent read.
     */
    private fun unit(unitId: String, price: Double, level: Int = 0) =
        AdUnit(MediationNetwork(testNetwork(), "", "", level), ContentAdRequest(AdFormat.INTERSTITIAL, "demo").also {
            it.unitId = unitId
            it.price = price
            it.network = MediationNetwork(testNetwork(), "", "", level)
        })

    /**
     * Runs one load in the same order the shared auction helper uses: set the listener, start the
     * timer, then loadAd. It waits until the LoadResult holds either an ad or an error, so a load
     * that fails also returns.
     */
    private fun load(agent: MediationAgent): LoadResult {
        val result = LoadResult()
        val main = ContentAdRequest(AdFormat.INTERSTITIAL, "demo")
        main.setListener(result)
        main.startTimer()
        agent.loadAd(main)
        awaitUntil { result.ad != null || result.error != null }
        return result
    }

    @Test
    fun waterfallTriesUnitsInOrderAndFallsThrough() {
        val empty = unit("nofill-1", 4.0)
        val filled = unit("u2", 3.0)
        val below = unit("u3", 2.0)
        // With no bids, units are tried in array order. nofill-1 at 4.0 fails, u2 at 3.0 fills,
        // and u3 at 2.0 is never reached.
        val agent = MediationAgent(AdFormat.INTERSTITIAL, BidSession(arrayOf(), 0), Waterfall(arrayOf(empty, filled, below), true), 0, false)
        val ad = load(agent).ad as TestAd
        assertEquals("u2", ad.unitId)
        // The failed unit keeps its own error, code 3, on the AdUnit.
        assertEquals(3, empty.error!!.code)
        // A status of 0 and no ad show that the unit after the winner was never requested.
        assertEquals(0, below.status)
        assertTrue(below.ad == null)
    }

    @Test
    fun theHigherPriceWinsBetweenTheBidAndTheWaterfall() {
        val bid = FakeBid(MediationNetwork(testNetwork(), "Bid", "", 0), 5.0)
        val waterfallUnit = unit("u1", 6.0)
        val agent = MediationAgent(AdFormat.INTERSTITIAL, BidSession(arrayOf<BidAd>(bid), 0), Waterfall(arrayOf(waterfallUnit), true), 0, false)
        assertTrue(load(agent).ad is TestAd)
        // The bid at 5.0 is below the waterfall unit at 6.0, so the waterfall ad wins. The bid
        // records exactly one loss, and the first value of that loss is 103.
        assertEquals(103, bid.losses.single().first)

        // Above the waterfall's price, the bid wins and the waterfall unit is not even tried.
        val richBid = FakeBid(MediationNetwork(testNetwork(), "Bid", "", 0), 7.0)
        val other = unit("u1", 6.0)
        val second = MediationAgent(AdFormat.INTERSTITIAL, BidSession(arrayOf<BidAd>(richBid), 0), Waterfall(arrayOf(other), true), 0, false)
        // The FakeBid is itself the ad handed to the listener, so the check is for the same
        // instance.
        assertSame(richBid, load(second).ad)
        assertEquals(0, other.status)
    }

    @Test
    fun noFillRetriesWithLowerPriority() {
        // The failing unit sits at level 2, and u-low keeps the default level 0.
        val high = unit("nofill-high", 5.0, level = 2)
        val low = unit("u-low", 1.0)
        // The 2 passed here is the starting priority that agent.priority later reports. The bid
        // session is built with 2 as well.
        val agent = MediationAgent(AdFormat.INTERSTITIAL, BidSession(arrayOf(), 2), Waterfall(arrayOf(high, low), true), 2, false)
        // Priority 2 and 1 skip the level-0 unit; the third round at priority 0 loads it.
        assertEquals("u-low", (load(agent).ad as TestAd).unitId)
        // After the rounds at priority 2 and 1, the agent is left at priority 0, the round in
        // which u-low loaded.
        assertEquals(0, agent.priority)

        val never = unit("nofill-2", 1.0)
        val failing = MediationAgent(AdFormat.INTERSTITIAL, BidSession(arrayOf(), 0), Waterfall(arrayOf(never), true), 0, false)
        // At priority 0 there is no lower round left, so the whole load fails with the same code 3
        // its only unit got.
        assertEquals(3, load(failing).error!!.code)
    }
}
