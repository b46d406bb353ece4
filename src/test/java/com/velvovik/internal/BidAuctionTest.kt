/*
 * Tests the auction parts of the bidding layer: how BidSession picks a winner and sends loss
 * notices, and how ExpiringBidUnit ages out a loaded bid. FakeBid units get their price through
 * requestBid before they join a session. NetworkBid is a minimal bid ad that records the loss
 * reasons it receives, so the expiry test can see the notice sent when a bid ages out.
 */
package com.velvovik.internal

import com.velvovik.internal.bidding.BidSession
import com.velvovik.internal.bidding.ExpiringBidUnit
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.FakeBid
import com.velvovik.testing.testNetwork
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class BidAuctionTest {
    /**
     * Each entry wraps a test network with the given id as a bidding entry.
     */
    private fun entry(id: Int) = MediationNetwork(testNetwork(id, "N$id"), "Bid", "", 0)

    private fun loaded(id: Int, price: Double) = FakeBid(entry(id), price).apply {
        // requestBid with a zero floor makes the fake unit hold its price as a loaded bid.
        requestBid(request, "a", 0.0)
    }

    @Test
    fun bestBidWinsAtTheRunnerUpPriceAndTheOthersLose() {
        val low = loaded(41, 2.0)
        val high = loaded(42, 3.0)
        val tie = loaded(43, 3.0)
        val session = BidSession(arrayOf(low, high, tie), 0)
        // On equal prices the later unit wins.
        assertSame(tie, session.getBestUnit())

        // Resolving with no outside result settles the winner at the runner-up price: the other
        // 3.0 bid sets the clearing price to 3.0.
        session.resolveWinner(tie, null)
        assertEquals(3.0, tie.clearingPrice, 0.0)
        assertEquals(32, tie.winSource)
        // Both losers are told reason 102 with the winning price 3.0, while the winner gets no
        // notice.
        assertEquals(listOf(102 to 3.0), low.losses)
        assertEquals(listOf(102 to 3.0), high.losses)
        assertTrue(tie.losses.isEmpty())

        // notifyLossToAll also reaches the former winner, which then receives reason 103.
        session.notifyLossToAll(tie)
        assertEquals(103, tie.losses.single().first)
    }

    /** A network's bid ad that records its expiry and loss notices. */
    private class NetworkBid : BidInfo(), BidAd {
        val losses = ArrayList<Int>()
        var expired = false
        override fun getBidResponse() = "token"
        override fun loadAdContent(request: AdRequest2, price: Double, networkId: Int) {}
        override fun noticeLoss(reason: Int, price: Double, networkId: Int) {
            losses.add(reason)
        }
    }

    @Test
    fun aBidExpiresAfterFiveMinutes() {
        val unit = ExpiringBidUnit(entry(44), RtbBidUnit(AdFormat.BANNER, "demo"))
        val ad = NetworkBid().apply { costPerMille = 1.2 }
        var expiredAd: MediationAd? = null
        ad.listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, args ->
            if (method.name == "onAdExpired") expiredAd = args[0] as MediationAd
            // The proxy answers getLogTag with a string and every other call with null.
            if (method.name == "getLogTag") "Test" else null
        } as AdCallback
        unit.onAdLoadSuccess(unit.request, ad)
        assertTrue(unit.isAvailable())
        // A loaded bid expires 300 000 ms after it arrives; the range allows up to a second
        // between the two clock readings.
        assertTrue(unit.expireTime - System.currentTimeMillis() in 299_000..300_000)

        unit.expireTime = System.currentTimeMillis() - 1
        // With the expiry in the past, isAvailable reports false and expires the ad: the listener
        // gets onAdExpired, the ad gets loss reason 102, and the unit drops both the ad and the
        // request's bid response.
        assertFalse(unit.isAvailable())
        assertSame(ad, expiredAd)
        assertEquals(listOf(102), ad.losses)
        assertNull(unit.ad)
        assertNull(unit.request.bidResponse)
    }
}
