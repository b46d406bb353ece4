/*
 * Checks that a TrackingRequest whose ping fails is retried through AdExecutor.background, and
 * that each retry waits longer than the last. The test swaps in a Scheduler that records each
 * delay asked for and runs the task at once, so the retries need no real waiting. A MockWebServer
 * drops the first two connections and answers the third. The original executor is kept in a field
 * and put back after the test.
 */
package com.velvovik.internal

import com.velvovik.adapters.exchange.bridge.TrackingUrlListener
import com.velvovik.internal.http.TrackingRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.base.AdExecutor
import com.velvovik.testing.awaitUntil
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingRequestTest {
    /** Runs delayed tasks at once and keeps the delays asked for. */
    private class Scheduler : ScheduledThreadPoolExecutor(1) {
        val delays = ArrayList<Long>()
        override fun schedule(command: Runnable, delay: Long, unit: TimeUnit): ScheduledFuture<*> {
            // Delays are stored in milliseconds, in the order they were asked for, whatever unit
            // the caller used.
            delays.add(unit.toMillis(delay))
            // Scheduling with zero delay runs the retry on the pool thread straight away.
            return super.schedule(command, 0, unit)
        }
    }

    /**
     * JUnit makes a new instance of the class for each test, so this holds the executor that was
     * in place before the test swapped it.
     */
    private val previous = AdExecutor.background

    @After
    fun restore() {
        AdExecutor.background = previous
    }

    @Test
    fun failedPingsRetryWithGrowingDelays() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        val scheduler = Scheduler()
        AdExecutor.background = scheduler
        val server = MockWebServer()
        // Two dropped connections and then a normal response mean two failures and a success on
        // the third try.
        repeat(2) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        server.enqueue(MockResponse())
        var sent: String? = null
        TrackingRequest(server.url("/imp").toString(), object : TrackingUrlListener {
            override fun onTrackingURLSuccess(url: String) {
                sent = url
            }
        }).run()
        awaitUntil { sent != null }
        assertEquals(3, server.requestCount)
        // The two retries waited 2000 ms and then 8000 ms, so the second wait is four times the
        // first.
        assertEquals(listOf(2000L, 8000L), scheduler.delays)
        server.shutdown()
    }
}
