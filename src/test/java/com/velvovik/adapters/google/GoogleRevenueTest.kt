/*
 * Drives GoogleNativeLoader by hand. Setup loads a native ad for unit "u1" and swaps its listener
 * for a proxy that records each callback by name. Each test then feeds the loader paid events or
 * an impression and checks the ad's cost per mille, its revenue precision and the recorded
 * callbacks. Robolectric's main looper clock is advanced by hand, so the delayed impression can be
 * timed exactly.
 */
package com.velvovik.adapters.google

import android.os.Looper
import com.google.android.gms.ads.AdValue
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.LoadResult
import com.velvovik.testing.awaitUntil
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A Google ad's revenue comes with Google's paid events; without an exact value the impression waits a second. */
@RunWith(RobolectricTestRunner::class)
class GoogleRevenueTest {
    private val events = ArrayList<String>()
    private lateinit var loader: GoogleNativeLoader
    private lateinit var ad: GoogleNativeAd

    @Before
    fun load() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        val result = LoadResult()
        val request = ContentAdRequest(AdFormat.NATIVE, "demo").apply {
            unitId = "u1"
            setListener(result)
            startTimer()
        }
        loader = GoogleNativeLoader(request)
        awaitUntil { result.ad != null }
        ad = result.ad as GoogleNativeAd
        // Every call except getLogTag is added to events by method name and returns null;
        // getLogTag gets a fixed tag and is not recorded.
        ad.listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, _ ->
            if (method.name == "getLogTag") "Test" else null.also { events.add(method.name) }
        } as AdCallback
    }

    @Test
    fun paidEventSetsTheCpmAndReportsTheImpression() {
        // AdValue carries micros per impression, so 2500 micros gives 2500 / 1e6 * 1000 = 2.5 per
        // mille; PRECISE maps to precision 1 and ESTIMATED to 3.
        loader.onPaidEvent(AdValue(AdValue.PrecisionType.PRECISE, "USD", 2500))
        assertEquals(2.5, ad.costPerMille, 1e-9)
        assertEquals(1, ad.revenuePrecision)
        loader.onPaidEvent(AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 1500))
        assertEquals(1.5, ad.costPerMille, 1e-9)
        assertEquals(3, ad.revenuePrecision)
        // Another currency or an unknown precision leaves the revenue as it was.
        loader.onPaidEvent(AdValue(AdValue.PrecisionType.PRECISE, "EUR", 9000))
        loader.onPaidEvent(AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 9000))
        assertEquals(1.5, ad.costPerMille, 1e-9)
        // There are four impressions, one for each paid event, including the two events that left
        // the revenue unchanged.
        assertEquals(List(4) { "onAdImpression" }, events)
    }

    @Test
    fun impressionWithoutExactRevenueWaitsForTheDelay() {
        // A freshly loaded ad has precision 2, which is not exact, so the impression below is held
        // back instead of being reported at once.
        assertEquals(2, ad.revenuePrecision)
        loader.onAdImpression()
        // After 999 ms nothing has been reported yet; the last millisecond completes the
        // one-second delay and fires the held impression.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf("onAdImpression"), events)
        // Running an ActionRunnable with 21 on a weak reference to the ad reports one more
        // impression on the spot.
        app.tasks3.ActionRunnable(java.lang.ref.WeakReference(ad), 21).run()
        assertEquals(listOf("onAdImpression", "onAdImpression"), events)
    }

    @Test
    fun theResponseIdIsTheCreativeAndABidOnAnAdManagerUnitIsExact() {
        // A plain waterfall load leaves the source id at 0.
        assertEquals(0, ad.sourceId)
        val result = LoadResult()
        GoogleNativeLoader(ContentAdRequest(AdFormat.NATIVE, "demo").apply {
            // An Ad Manager-style unit path together with a bid response gives source 30 and
            // precision 1, and the creative id starts with the unit id followed by '#'.
            unitId = "/6499/u2"
            bidResponse = "bid"
            setListener(result)
            startTimer()
        })
        awaitUntil { result.ad != null }
        val bid = result.ad as GoogleNativeAd
        assertEquals(30 to 1, bid.sourceId to bid.revenuePrecision)
        assertTrue(bid.creativeId!!.startsWith("/6499/u2#"))
    }
}
