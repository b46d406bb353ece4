/*
 * Checks that LogCpt builds a tracker from a settings map and registers it in the shared Metrics
 * instance. Each build passes the map to b and then calls d. With f = 0, the transport is an h_2
 * that keeps the URL from c and port 0. With f = 1, it is an m_2 using host i and port j, and the
 * tracker gets three parts. Key e decides whether Metrics receives h as its extra and is started.
 */
package com.mbridge.msdk.config.component.log

import com.mbridge.msdk.foundation.same.report.d_2
import com.mbridge.msdk.foundation.same.report.m_2
import com.mbridge.msdk.foundation.same.report.n_2
import com.mbridge.msdk.tracker.e_2
import com.mbridge.msdk.tracker.network.toolbox.h_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import com.mbridge.msdk.config.component.common.metrics.a_2 as Metrics

class LogCptTest {
    @Test
    fun buildsTrackerWithTransportAndRegistersIt() {
        // Metrics.a() returns the same instance both builds register into, so last() is always the
        // newest tracker.
        val metrics = Metrics.a()
        val http = LogCpt().apply { b(mapOf("k" to "log", "f" to 0, "c" to "https://log.test/", "e" to 0)); d() }
        assertSame(http.tracker, metrics.trackers.last())
        assertTrue(http.tracker.transport.transport is h_2)
        assertEquals("https://log.test/", http.tracker.transport.address)
        assertEquals(0, http.tracker.transport.port)
        // With e = 0, Metrics gets no extra and is not started.
        assertNull(metrics.extra)
        assertFalse(metrics.started)

        val settings = mapOf("k" to "log", "d" to "D", "g" to "G", "b" to "B", "a" to "A", "f" to 1,
            "i" to "log.test", "j" to 9377, "e" to 1, "h" to "extra")
        val socket = LogCpt().apply { b(settings); d() }
        val tracker = metrics.trackers.last()
        assertSame(socket.tracker, tracker)
        // Settings keys and tracker fields do not share letters: d goes to b, g to d, b to c and a
        // to e, and f becomes method.
        assertEquals(listOf("log", "D", "G", "B", "A", 1), listOf(tracker.name, tracker.b, tracker.d, tracker.c, tracker.e, tracker.method))
        assertEquals(2.toByte(), (tracker.transport.transport as m_2).version)
        assertEquals("log.test", tracker.transport.address)
        assertEquals(9377, tracker.transport.port)
        assertEquals(listOf(d_2::class, a_2::class, n_2::class), tracker.parts.map { it::class })
        // The second part, an a_2, answers true for an e_2 named "load".
        assertTrue((tracker.parts[1] as a_2).a(e_2("load")))
        // With e = 1, the value of h becomes the extra and Metrics is started.
        assertEquals("extra", metrics.extra)
        assertTrue(metrics.started)
    }
}
