/*
 * Drives DispatchRunnable's Firebase branches through a type number, a target and a payload that
 * receives the outcome. The payload is either a TaskCompletionSource or a Result that keeps the
 * value or error a plugin call reports. Each test checks the answer and the state the branch
 * changed: the app registry, the channel plugin's handler map, the store log level, the store's
 * persistence and network, and the cache of instances.
 */
package app.dispatch

import app.channel.ChannelPlugin
import app.screens.LogSettings
import app.tasks.FirestoreCache
import app.tasks.FirestoreRequest
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A plugin result that keeps what it was given. */
class Result : D8.x_2, D8.q_2 {
    /**
     * value starts as "unset" so a test can tell an answer of null from no answer at all.
     */
    var value: Any? = "unset"
    var error: Throwable? = null
    override fun c(result: Any?) { value = result }
    override fun a(error: Throwable) { this.error = error }

    /** The store's error code in a plugin error's details. */
    val code get() = ((error as app.tasks.PluginError).details as Map<*, *>)["code"]
}

class DispatchFirebaseTest {
    /**
     * JUnit builds a new test object for each test, so each test's request names an app no other
     * test uses.
     */
    private val request = FirestoreRequest("app-${System.nanoTime()}", "db", null)

    /**
     * Defaults the payload to a fresh Result and returns it after the branch has run, so callers
     * cast it to read the answer.
     */
    private fun run(type: Int, target: Any, payload: Any = Result()) = payload.also { DispatchRunnable(type, target, it).run() }

    @Test
    fun deletingAnAppSucceedsAndAnUnknownOneFails() {
        // Type 5 finds the app by name the first time, completes successfully and leaves the app
        // refusing a(). The second run finds no app under the name and fails with
        // IllegalStateException.
        val app = x5.g_2("delete-me", HashMap())
        val deleted = run(5, "delete-me", TaskCompletionSource<Void?>()) as TaskCompletionSource<*>
        assertTrue(deleted.task.isSuccessful)
        assertTrue(runCatching { app.a() }.isFailure)
        val unknown = run(5, "delete-me", TaskCompletionSource<Void?>()) as TaskCompletionSource<*>
        assertTrue(unknown.task.exception is IllegalStateException)
    }

    @Test
    fun teardownCancelsAndClearsHandlersUnlessItFails() {
        var cancelled = 0
        ChannelPlugin.handlers["a"] = Runnable { cancelled++ }
        // Type 4 runs every handler and empties the map. When a handler throws, the source fails
        // and the map keeps its entry, here b.
        assertTrue((run(4, ChannelPlugin(), TaskCompletionSource<Void?>()) as TaskCompletionSource<*>).task.isSuccessful)
        assertEquals(1, cancelled)
        assertTrue(ChannelPlugin.handlers.isEmpty())
        ChannelPlugin.handlers["b"] = Runnable { throw IllegalStateException("stuck") }
        assertNotNull((run(4, ChannelPlugin(), TaskCompletionSource<Void?>()) as TaskCompletionSource<*>).task.exception)
        assertEquals(setOf("b"), ChannelPlugin.handlers.keys)
        ChannelPlugin.handlers.clear()
    }

    @Test
    fun loggingSetsTheStoreLogLevel() {
        // Type 18 with true answers null and sets level 1, and false sets level 2.
        assertNull((run(18, true) as Result).value)
        assertEquals(1, LogSettings.level)
        run(18, false)
        assertEquals(2, LogSettings.level)
    }

    @Test
    fun clearingPersistenceAndWaitingForWrites() {
        // Types 16 and 21 both answer null on a fresh instance. After d("a/b") has been called on
        // the cached instance, type 16 fails with the code failed-precondition.
        assertNull((run(16, request) as Result).value)
        assertNull((run(21, request) as Result).value)
        FirestoreCache.getFirestore(request).d("a/b")
        assertEquals("failed-precondition", (run(16, request) as Result).code)
    }

    @Test
    fun networkIsDisabledAndEnabled() {
        // Type 17 leaves the client's networkEnabled false, and type 20 sets it true again and
        // answers null.
        run(17, request)
        val client = FirestoreCache.getFirestore(request).k.d!!
        assertFalse(client.networkEnabled)
        assertNull((run(20, request) as Result).value)
        assertTrue(client.networkEnabled)
    }

    @Test
    fun terminatingOneOrAllInstances() {
        val firestore = FirestoreCache.getFirestore(request)
        // Type 22 answers null and drops the instance from the cache, and later calls on it carry
        // an exception.
        assertNull((run(22, request) as Result).value)
        assertFalse(FirestoreCache.instances.containsKey(firestore))
        assertNotNull(firestore.d("a/b").b().exception)
        FirestoreCache.getFirestore(FirestoreRequest("other", "db", null))
        // Type 19 empties the whole cache, including the other app's instance, and completes its
        // source.
        val all = run(19, FirestoreCache(), TaskCompletionSource<Void?>()) as TaskCompletionSource<*>
        assertTrue(all.task.isSuccessful)
        assertTrue(FirestoreCache.instances.isEmpty())
    }
}
