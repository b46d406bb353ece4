/*
 * Checks PluginTaskRunnable selectors 6, 7, 18 and 20 to 23. Each test builds small object graphs,
 * runs the runnable directly and asserts what the tracker, the collectors or an HTTP callback
 * received. Two families of types are exercised the same way: selectors 6, 7 and 18 on one, and 20
 * and 21 on the other.
 */
package app.dispatch

import android.util.Pair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.IOException

class PluginMediaTest {
    @Test
    fun firstEngineQueueUpdateTracksPeriodsAndTimeline() {
        val playing = M0.B_2()
        val reading = M0.B_2()
        val player = F0.G_2().apply { timeline = "t1"; currentPeriod = playing }
        val tracker = A6.B_2(w0.H_2())
        val listener = F0.V_2(G0.f_2(player, tracker))
        // After one update with the queue [playing, reading], the tracker holds that queue in
        // order. playing is in g and f, reading is in h, and both periods map to the player's
        // timeline "t1".
        PluginTaskRunnable(listener, s5.G_2(playing, reading), reading, 6).run()
        assertEquals(listOf(playing, reading), tracker.d)
        assertSame(playing, tracker.g)
        assertSame(reading, tracker.h)
        assertSame(playing, tracker.f)
        assertEquals(mapOf(playing to "t1", reading to "t1"), tracker.timelines)
        // An empty queue clears the list, but h keeps the period from the previous update.
        PluginTaskRunnable(listener, s5.G_2(), M0.B_2(), 6).run()
        assertEquals(emptyList<Any>(), tracker.d)
        assertSame(reading, tracker.h)
    }

    @Test
    fun secondEngineQueueUpdateTracksPeriodsAndTimeline() {
        val playing = t4.x_2()
        val player = F5.a_2().apply { timeline = "t2"; currentPeriod = t4.x_2() }
        val tracker = A6.B_2(P3.v0_2())
        // Here the player's current period is not the queued one, so f stays null. In the first
        // test, where the current period was queued, f was set.
        PluginTaskRunnable(P3.T_2(Q3.e_2(player, tracker)), s5.G_2(playing), playing, 20).run()
        assertSame(playing, tracker.g)
        assertNull(tracker.f)
        assertEquals(mapOf(playing to "t2"), tracker.timelines)
    }

    @Test
    fun mediaEventsReachTheCollectors() {
        val first = G0.f_2(F0.G_2(), A6.B_2(null))
        val period = M0.B_2()
        val data = M0.x_2()
        // Selector 7 passes the pair's number and period with the data to the collector reached
        // through nested fields. Selector 18 does the same from its first argument. Events
        // accumulate in call order.
        PluginTaskRunnable(A4.f_2().apply { d = F0.c0().apply { j = first } }, Pair(2, period), data, 7).run()
        PluginTaskRunnable(I0.e_2(3, period), first, data, 18).run()
        assertEquals(listOf(listOf(2, period, data), listOf(3, period, data)), first.events.map { it.toList() })
        val second = Q3.e_2(F5.a_2(), A6.B_2(null))
        val period2 = t4.x_2()
        val data2 = t4.s_2()
        // Selector 21 delivers one event of the same shape to the second family's collector.
        PluginTaskRunnable(L3.j().apply { d = F0.c0().apply { j = second } }, Pair(1, period2), data2, 21).run()
        assertEquals(listOf(1, period2, data2), second.events.single().toList())
    }

    @Test
    fun httpCallbackGetsTheResponseOrTheFailure() {
        var canceled = false
        val call = Vb.k { canceled }
        val holder = L3.j().apply { d = call }
        val heard = ArrayList<Any?>()
        val callback = object : Vb.f_2 {
            override fun onResponse(call: Vb.c_2?, response: Vb.P_2?) { heard.add(response) }
            override fun onFailure(call: Vb.c_2?, throwable: Throwable?) { heard.add(throwable?.message) }
        }
        val response = Vb.P_2()
        // While the call is not canceled, selector 22 hands the response to onResponse. Once
        // canceled, it reports a failure with the message "Canceled". Selector 23 passes the
        // IOException to onFailure.
        PluginTaskRunnable(holder, callback, response, 22).run()
        canceled = true
        PluginTaskRunnable(holder, callback, response, 22).run()
        PluginTaskRunnable(holder, callback, IOException("reset"), 23).run()
        assertEquals(listOf(response, "Canceled", "reset"), heard)
    }
}
