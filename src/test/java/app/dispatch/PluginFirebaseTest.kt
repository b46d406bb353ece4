/*
 * Checks PluginTaskRunnable selectors that are passed two inputs and a task source or result
 * holder as the third argument. Most tests submit the runnable to a single-thread executor, wait
 * for it, and read the outcome through result(). result() returns the task's exception when there
 * is one and its result otherwise, so successes and failures are asserted the same way. Each test
 * instance builds its app name from nanoTime, so objects created per name in one test do not clash
 * with another's.
 */
package app.dispatch

import android.content.Intent
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PluginFirebaseTest {
    private val name = "app-${System.nanoTime()}"

    /** Runs the task off the main thread, as the plugin does, and returns its source. */
    private fun run(first: Any?, second: Any?, selector: Int, third: Any? = TaskCompletionSource<Any?>()): Any? {
        // get() blocks until the runnable has finished and turns a throw from run() into an
        // exception here, so the source is settled when it is returned.
        Executors.newSingleThreadExecutor().submit(PluginTaskRunnable(first, second, third, selector)).get()
        return third
    }

    private fun result(source: Any?) = (source as TaskCompletionSource<*>).task.let { it.exception ?: it.result }

    @Test
    fun messagingServiceHandlesTheIntent() {
        val service = A6.k()
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        // Selector 0 gives the intent to the service, which records it, and completes the source
        // with null.
        assertNull(result(run(service, intent, 0)))
        assertEquals(listOf(intent), service.handled)
    }

    @Test
    fun analyticsGetsTheValue() {
        val analytics = FirebaseAnalytics()
        // Selector 2 stores "user-7" as the user id and completes with null.
        assertNull(result(run(C8.l_2(analytics), "user-7", 2)))
        assertEquals("user-7", analytics.a.userId)
    }

    @Test
    fun idTokenOfTheSignedInUser() {
        val app = x5.g_2(name, HashMap())
        // With no signed-in user, selector 3 puts an error carrying NO_CURRENT_USER into the
        // Result instead of a value.
        val none = Result().also { run(D8.o_2(name), it, 3, false) }
        assertEquals("NO_CURRENT_USER", (none.error as I9.c_2).a)
        FirebaseAuth.getInstance(app).f = zzaf(name, "uid-1")
        // After a user is signed in for this app, the token text starts with that user's id
        // followed by a dot.
        val token = Result().also { run(D8.o_2(name), it, 3, true) }.value as Map<*, *>
        assertTrue((token["token"] as String).startsWith("uid-1."))
    }

    @Test
    fun consumerGetsNameAndValue() {
        val value = E6.f_2()
        var got: Pair<String, E6.f_2>? = null
        // Selector 4 calls the consumer with the second and third arguments, in that order.
        PluginTaskRunnable(BiConsumer<String, E6.f_2> { a, b -> got = a to b }, "k", value, 4).run()
        assertEquals("k" to value, got)
    }

    @Test
    fun appInfoOfAnApp() {
        val app = x5.g_2(name, HashMap()).apply { c["apiKey"] = "key"; c["projectId"] = "p"; dataCollectionDefaultEnabled = false }
        // Selector 5 builds an info object from the app's name, its apiKey and projectId options,
        // its data collection flag and an empty map.
        val info = result(run(null, app, 5)) as E8.e_2
        assertEquals(name, info.a)
        assertEquals("key", info.b.a)
        assertEquals("p", info.b.d)
        assertEquals(false, info.c)
        assertEquals(emptyMap<String, Any>(), info.d)
        // An app with a null name makes the task fail with this IllegalStateException message, and
        // run() itself does not throw.
        val unnamed = result(run(null, x5.g_2(null, HashMap()), 5)) as IllegalStateException
        assertEquals("Nonnull field \"name\" is null.", unnamed.message)
    }

    @Test
    fun crashlyticsFlagOnlyForTheDefaultApp() {
        x5.g_2("[DEFAULT]", HashMap()).dataCollectionDefaultEnabled = false
        val source = TaskCompletionSource<Any?>()
        // For the app named "[DEFAULT]", the result reports isCrashlyticsCollectionEnabled as that
        // app's data collection flag, false here.
        PluginTaskRunnable(F8.f_2(), source, x5.g_2.e()).run()
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to false), source.task.result)
        // For any other app name, selector 8 answers with an empty map.
        assertEquals(emptyMap<String, Any>(), result(run(F8.f_2(), x5.g_2(name, HashMap()), 8)))
    }

    @Test
    fun customSignalsAreSetAsText() {
        val config = D6.f_2 { it.run() }
        config.customSignals["z"] = "old"
        // Strings, ints, longs and doubles end up stored as text ("5", "6", "1.5"). The null value
        // removes the earlier "z". The test expects no "b" entry for the Boolean.
        val signals = linkedMapOf<String, Any?>("s" to "x", "n" to 5, "l" to 6L, "d" to 1.5, "z" to null, "b" to true)
        assertNull(result(run(signals, config, 9)))
        assertEquals(mapOf("s" to "x", "n" to "5", "l" to "6", "d" to "1.5"), config.customSignals)
    }

    @Test
    fun autoInitIsSetAndReadBack() {
        // Selector 17 sets auto-init from "enabled" and returns the flag read back. A map without
        // "enabled" fails the task with NullPointerException.
        assertEquals(mapOf("isAutoInitEnabled" to false), result(run(null, mapOf("enabled" to false), 17)))
        assertTrue(FirebaseMessaging.c().e.s().not())
        assertTrue(result(run(null, emptyMap<String, Any>(), 17)) is NullPointerException)
        // assertSame with true relies on the boxed Boolean.TRUE instance being returned.
        assertSame(true, result(run(null, mapOf("enabled" to true), 17)).let { (it as Map<*, *>)["isAutoInitEnabled"] })
    }
}
