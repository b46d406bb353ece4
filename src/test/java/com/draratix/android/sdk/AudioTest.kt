/*
 * Tests the link between Android's music stream volume and a QuickJsEngine. AudioVolumeManager
 * puts HYPRNativeAudioListener into the engine, and scripts call it to read volume, mute state and
 * stream name. setActive adds or removes a content observer on the system settings URI. Changes
 * seen by that observer pass through VolumeDebounceTask to the VolumeChangeListener. Here the
 * listener records each VolumeSnapshot with its time, so the tests can check both the values and
 * the spacing of reports.
 */
package com.draratix.android.sdk

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.draratix.android.sdk.audio.AudioVolumeManager
import com.draratix.android.sdk.audio.JsVolumeReporter
import com.draratix.android.sdk.audio.VolumeChangeListener
import com.draratix.android.sdk.audio.VolumeDebounceTask
import com.draratix.android.sdk.audio.VolumeSnapshot
import com.draratix.android.sdk.core.js.QuickJsEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val audio = context.getSystemService(AudioManager::class.java)!!
    private val engine = QuickJsEngine()
    /**
     * Synchronized because reports are added from Dispatchers.Default threads while the test
     * thread polls the size and reads the entries.
     */
    private val reports = Collections.synchronizedList(ArrayList<Pair<Long, VolumeSnapshot>>())
    private val manager = AudioVolumeManager(
        context, CoroutineScope(Dispatchers.Default),
        VolumeChangeListener { reports.add(System.currentTimeMillis() to it) }, engine
    )

    private fun setVolume(v: Int) = audio.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0)
    private fun observers() = shadowOf(context.contentResolver).getContentObservers(Settings.System.CONTENT_URI)

    @Test
    fun nativeAudioListenerAnswersJavaScript() {
        setVolume(7)
        // Robolectric's music stream has a maximum of 15, as the snapshots checked below show, so
        // a volume of 7 reads as 7/15 ≈ 0.4667.
        assertEquals(0.4667, engine.evaluateForResponse("HYPRNativeAudioListener.getVolume()") as Double, 1e-4)
        assertEquals(false, engine.evaluateForResponse("HYPRNativeAudioListener.getIsMuted()"))
        assertEquals("STREAM_MUSIC", engine.evaluateForResponse("HYPRNativeAudioListener.getAudioCategory()"))
        assertEquals(null, engine.evaluateForResponse("HYPRNativeAudioListener.startAudioSession()"))
        engine.evaluate("HYPRNativeAudioListener.setActive(true, 1)")
        // After setActive(true), the only observer on the settings URI is the manager's
        // volumeObserver; setActive(false) removes it again.
        assertEquals(listOf(manager.volumeObserver.value), observers().toList())
        engine.evaluate("HYPRNativeAudioListener.setActive(false, 1)")
        assertTrue(observers().isEmpty())
    }

    @Test
    fun volumeObserverReportsAtOnceThenDebounces() {
        setVolume(9)
        engine.evaluate("HYPRNativeAudioListener.setActive(true, 1)")
        // notifyChange dispatches to observers through the main looper, and idling it runs the
        // observer before the lambda returns.
        val notify = {
            context.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Three notifications arrive in quick succession: the first is reported at once, and the
        // later two are merged into one delayed report.
        notify()
        notify()
        val last = System.currentTimeMillis()
        notify()
        // Waits up to 10 seconds for the two expected reports, polling every 20 ms.
        val deadline = last + 10_000
        while (reports.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(300) // room for a third report, which the throttle must not send
        assertEquals(listOf(VolumeSnapshot(9, 15), VolumeSnapshot(9, 15)), reports.map { it.second })
        // The delayed report comes at least 190 ms after the last notification, a little under the
        // 200 ms wait checked in the next test.
        assertTrue(reports[1].first - last >= 190)
    }

    @Test
    fun debounceTaskWaitsThenReadsFreshVolume() {
        setVolume(3)
        // The observer is taken while the volume is 3 and the volume then changes to 12, so the
        // snapshot of 12 shows the task reads the volume when it runs, not when it is built.
        val observer = manager.volumeObserver.value
        setVolume(12)
        val start = System.currentTimeMillis()
        // runBlocking keeps the test thread inside run until the task's wait and its report are
        // done, so elapsed time can be measured right after.
        runBlocking { VolumeDebounceTask(observer, manager).run() }
        assertTrue(System.currentTimeMillis() - start >= 200)
        assertEquals(VolumeSnapshot(12, 15), reports.single().second)
    }

    @Test
    fun jsVolumeReporterSendsFractionToScript() {
        // Defines the script object that receives reports; onVolumeChange stores its argument in
        // last so the test can read it back.
        engine.evaluate("var HYPRAudioStatusManager = { onVolumeChange: function (v) { this.last = v; } };")
        JsVolumeReporter(engine).onVolumeChange(VolumeSnapshot(7, 15))
        // A snapshot of 7 out of 15 reaches the script as the fraction 0.46666667, compared within
        // 1e-7.
        assertEquals(0.46666667, engine.evaluateForResponse("HYPRAudioStatusManager.last") as Double, 1e-7)
    }
}
