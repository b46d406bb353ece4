/*
 * Checks DispatchRunnable, which runs one action on a target picked by an int opcode. Opcodes 0,
 * 15 and 26 run on real targets and their effects are checked. Every opcode from 0 to 29 then runs
 * on a plain Object, to show which type each one casts its target to.
 */
package com.cymevia.sdk.rtb

import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper
import com.cymevia.sdk.server.APIManager
import h4.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    @Test
    fun opcodeZeroDestroysBidManagersWebView() {
        val context = RuntimeEnvironment.getApplication()
        val manager = KPBidManager(AdType.BANNER, context, APIManager(context, "http://localhost/"), Recorder())
        DispatchRunnable(manager, 0).run()
        assertFalse(BidPage.field<HtmlViewWrapper>(manager, "webViewWrapper").webViewInitialized)
    }

    @Test
    fun opcodeFifteenDisconnects() {
        var disconnected = false
        // Only disconnect is observed. connect and usingProxy are stubbed because
        // HttpURLConnection leaves them abstract.
        val connection = object : HttpURLConnection(URL("http://localhost/")) {
            override fun disconnect() { disconnected = true }
            override fun usingProxy() = false
            override fun connect() = Unit
        }
        DispatchRunnable(connection, 15).run()
        assertTrue(disconnected)
    }

    @Test
    fun opcodeTwentySixCountsDown() {
        var finished = 0
        // The counter starts at 2, so the second run is the one that calls a().
        val counter = object : c_2(2) { override fun a() { finished++ } }
        val step = DispatchRunnable(counter, 26)
        step.run()
        assertEquals(0, finished)
        step.run()
        assertEquals(1, finished)
        // A third run, past zero, sets k to -1 and stores an IllegalStateException in m.
        step.run()
        assertEquals(-1L, counter.k)
        assertTrue(counter.m is IllegalStateException)
        // With l set, a further run changes nothing: k stays -1 and a() is not called again.
        counter.l = true
        step.run()
        assertEquals(-1L, counter.k)
        assertEquals(1, finished)
    }

    @Test
    fun eachOtherOpcodeCallsItsTargetsType() {
        val types = listOf("KPBidManager", "socket.c_2", "subprovider.b_2", "status.b_2", "StyleCpt",
            "MoreOfferContainerView", "QUserPropertiesManager", "QExceptionManager", "BannerBase", "adsbase.c_2",
            "adsbase.d_2", "a8_2", "internal.eh", "internal.di", "o7_2", "HttpURLConnection", "AtomicReference",
            "internal.uk", "x1_2", "WebView", "VungleInitializer", "BaseAdLoader", "OMInjector",
            "UnclosedAdDetector", "YNWebViewClient", "YNWebViewFragment", "h4.c_2", "ClientContext", "impl.e_2",
            "impl.f2_2")
        // The list index is the opcode. A plain Object fails the cast, and the exception message
        // names the type that opcode expects.
        types.forEachIndexed { opcode, type ->
            val error = runCatching { DispatchRunnable(Any(), opcode).run() }.exceptionOrNull()
            assertTrue("$opcode: $error", error is ClassCastException && error.message!!.contains(type))
        }
        // Opcode 99 with an f2_2 target, the type that opcode 29 expects, must run without
        // throwing.
        assertNull(runCatching { DispatchRunnable(io.appmetrica.analytics.impl.f2_2(), 99).run() }.exceptionOrNull())
    }
}
