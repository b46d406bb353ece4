/*
 * Checks how DispatchRunnable acts on each selector it is given. Each test builds a runnable from
 * a selector and two collaborators, calls run() on the test thread, and then checks one visible
 * effect: a log entry, a completed task, a delivered event or value, or a changed view.
 * Robolectric supplies the Android classes. The first test also advances the main looper's clock,
 * because that selector posts its work instead of doing it at once. Selector 99 is expected to
 * fall into the case that reads a source's current value and hands it to a listener.
 */
package app.dispatch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import app.components.DeferredValueProvider
import app.components.LazySetProvider
import app.executor.CompletableTask
import app.executor.PriorityThreadFactory
import app.futures.TaskHolder
import app.images.BitmapLoader
import app.inject.ValueProvider
import app.observers.ObservedEvent
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.AbstractMap
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
class DispatchPlumbingTest {
    @Test
    fun startupTaskRunsFiveToSixSecondsLater() {
        // Selector 28 gets a plain object and the application context. Its work is posted to the
        // main looper, so nothing is logged when run() returns.
        DispatchRunnable(28, Any(), RuntimeEnvironment.getApplication()).run()
        // Robolectric runs delayed main-looper messages only as its clock advances. After 4999 ms
        // there must be no StartupTask log. One more 1001 ms step (6000 ms in all) must give
        // exactly one entry, which places the delay between five and six seconds and shows the
        // work is posted only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999))
        assertTrue(ShadowLog.getLogsForTag("StartupTask").isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001))
        assertEquals(1, ShadowLog.getLogsForTag("StartupTask").size)
    }

    @Test
    fun callableCompletesOrFailsTheTask() {
        val done = CompletableTask<Any?>()
        // Selector 25 calls the Callable and completes the held task with its return value, so
        // get() yields 42.
        DispatchRunnable(25, Callable { 42 }, TaskHolder(done)).run()
        assertEquals(42, done.get())
        val failed = CompletableTask<Any?>()
        // A throwing Callable must leave the task completed exceptionally. The exception must not
        // escape run(), or the test would stop on this line.
        DispatchRunnable(25, Callable { throw IllegalStateException("no") }, TaskHolder(failed)).run()
        assertTrue(failed.isCompletedExceptionally)
    }

    @Test
    fun observerOfTheEntryGetsTheEvent() {
        val seen = ArrayList<ObservedEvent>()
        val event = ObservedEvent("e")
        // Selector 15 takes a map entry and notifies the observer in its key. The observer
        // receives the third argument, the event, and not the entry's value "v". It receives it
        // exactly once.
        DispatchRunnable(15, AbstractMap.SimpleEntry(app.observers.EventObserver { seen.add(it) }, "v"), event).run()
        assertEquals(listOf(event), seen)
    }

    @Test
    fun lazySetQueuesProvidersUntilItHasValues() {
        val set = LazySetProvider()
        val provider = ValueProvider { "x" }
        // While the fresh set's values are still null, selector 14 only queues the provider in
        // pendingProviders and does not call it.
        DispatchRunnable(14, set, provider).run()
        assertEquals(setOf(provider), set.pendingProviders)
        // Once values is a non-null set, the same selector calls the provider and adds its result
        // "x" to that set.
        set.values = HashSet()
        DispatchRunnable(14, set, provider).run()
        assertEquals(setOf<Any?>("x"), set.values)
    }

    @Test
    fun deferredProviderIsProvidedOnce() {
        val deferred = DeferredValueProvider()
        val handled = ArrayList<ValueProvider>()
        deferred.pendingHandler = app.inject.ProviderHandler { handled.add(it) }
        val provider = ValueProvider { 1 }
        // Selector 13 hands the provider to the pending handler, keeps the provider as the
        // delegate and clears the handler, all in one call.
        DispatchRunnable(13, deferred, provider).run()
        assertEquals(listOf(provider), handled)
        assertSame(provider, deferred.delegate)
        assertNull(deferred.pendingHandler)
        // A second provide on the same object must throw with this exact message. runCatching
        // captures the exception so its text can be compared.
        val second = runCatching { DispatchRunnable(13, deferred, ValueProvider { 2 }).run() }.exceptionOrNull()
        assertEquals("provide() can be called only once.", second?.message)
    }

    @Test
    fun batchIsDelivered() {
        val got = ArrayList<Any?>()
        // Selector 10 passes the whole list to the receiver in one call and keeps its order.
        DispatchRunnable(10, app.events.BatchReceiver { got.addAll(it) }, arrayListOf(1, 2)).run()
        assertEquals(listOf(1, 2), got)
    }

    @Test
    fun closingAndExecutingClientsCompleteTheirSources() {
        val closed = TaskCompletionSource<Void?>()
        // Selector 9 runs the client's action. It completes the source successfully on a normal
        // return, or with the thrown exception, whose message "busy" is checked next.
        DispatchRunnable(9, app.sync.SyncClient { }, closed).run()
        assertTrue(closed.task.isSuccessful)
        val refused = TaskCompletionSource<Void?>()
        DispatchRunnable(9, app.sync.SyncClient { throw IllegalStateException("busy") }, refused).run()
        assertEquals("busy", refused.task.exception?.message)
        val executed = TaskCompletionSource<Any?>()
        // Selector 1 does the same for a TaskClient, except that the client's return value becomes
        // the source's result.
        DispatchRunnable(1, TaskClient { "ok" }, executed).run()
        assertEquals("ok", executed.task.result)
        val failed = TaskCompletionSource<Any?>()
        DispatchRunnable(1, TaskClient { throw IllegalArgumentException("bad") }, failed).run()
        assertEquals("bad", failed.task.exception?.message)
    }

    @Test
    fun runnableRunsWithThePriorityAndPolicy() {
        val policy = StrictMode.ThreadPolicy.Builder().detectDiskReads().build()
        var seen: Pair<Int, StrictMode.ThreadPolicy>? = null
        // Selector 24 applies the factory's priority (10) and StrictMode policy to the thread
        // before running the Runnable. The values are therefore read inside the Runnable, where
        // they are in force.
        DispatchRunnable(24, PriorityThreadFactory(10, policy), Runnable {
            seen = Process.getThreadPriority(Process.myTid()) to StrictMode.getThreadPolicy()
        }).run()
        assertEquals(10, seen!!.first)
        // The policies are compared by their text, because the policy read back need not be the
        // same object as the one built above.
        assertEquals(policy.toString(), seen!!.second.toString())
    }

    @Test
    fun bitmapFontAndIntentReachTheirReceivers() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Selector 2 puts the bitmap into the loader's ImageView as a BitmapDrawable that wraps
        // the same bitmap instance.
        DispatchRunnable(2, BitmapLoader(view), bitmap).run()
        assertSame(bitmap, (view.drawable as BitmapDrawable).bitmap)
        var font: Typeface? = null
        // Selector 23 hands the Typeface to the font callback unchanged.
        DispatchRunnable(23, app.fonts.FontLoadCallback { font = it }, Typeface.MONOSPACE).run()
        assertSame(Typeface.MONOSPACE, font)
        val intent = Intent("go")
        var got: Intent? = null
        // Selector 0 delivers the very same Intent instance to the receiver.
        DispatchRunnable(0, IntentReceiver { got = it }, intent).run()
        assertSame(intent, got)
    }

    @Test
    fun otherTypesHandTheCurrentValueToTheListener() {
        var got: Any? = null
        // Selector 99 reads the state source's value (7) and passes it to the listener.
        DispatchRunnable(99, app.state.StateSource { 7 }, app.callbacks.ValueListener { got = it }).run()
        assertEquals(7, got)
    }
}
