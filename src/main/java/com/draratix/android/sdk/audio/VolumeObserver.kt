/*
 * Turns system-settings change callbacks into volume snapshots for the manager's listener,
 * throttled and debounced on the given dispatcher. A change at least 150 ms after the last one
 * reported at once is launched immediately. A closer change instead restarts a pending
 * VolumeDebounceTask, so a burst ends with a report about 200 ms after its last change. The
 * maximum and minimum come from a snapshot taken when the observer is built.
 */
package com.draratix.android.sdk.audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.RemoteException
import androidx.core.content.ContextCompat
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class VolumeObserver(
    private val manager: AudioVolumeManager,
    private val context: Context,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    handler: Handler
) : ContentObserver(handler) {

    companion object {
        @JvmStatic
        fun getStreamVolumeSafe(audioManager: AudioManager): Int {
            return try {
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            } catch (e: RemoteException) {
                DraraTixLog.e("DraraTixAudioManager", "There was an error getting the current volume.")
                0
            }
        }
    }

    private val lastChangeTime = AtomicLong(0)
    private val throttleMillis = 150L
    private var debounceJob: Job? = null
    /**
     * This is 50 ms plus the 150 ms throttle, so the trailing report waits 200 ms.
     */
    val debounceMillis = 50L + throttleMillis // debounce interval

    val audioManagerLazy: Lazy<AudioManager> = lazy {
        ContextCompat.getSystemService(context, AudioManager::class.java)!!
    }

    /**
     * Built eagerly at construction, so it must stay below audioManagerLazy, because property
     * initializers run in declaration order.
     */
    val initialVolume: VolumeSnapshot = VolumeSnapshot(
        current = getStreamVolumeSafe(audioManagerLazy.value),
        max = try {
            audioManagerLazy.value.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        } catch (e: RemoteException) {
            DraraTixLog.e("DraraTixAudioManager", "There was an error getting stream's max volume.")
            1
        }
    )

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        val currentTime = System.currentTimeMillis()

        // Example: with changes at 0 ms and 100 ms, the first passes and stores 0. The second
        // fails 100 >= 150 and schedules a debounce, leaving lastChangeTime at 0.
        if (currentTime - lastChangeTime.get() >= throttleMillis) {
            lastChangeTime.set(currentTime)
            scope.launch(defaultDispatcher) {
                manager.volumeListener.onVolumeChange(
                    VolumeSnapshot(
                        current = getStreamVolumeSafe(audioManagerLazy.value),
                        max = initialVolume.max,
                        min = initialVolume.min
                    )
                )
            }
        } else {
            DraraTixLog.d("DraraTixAudioManager", "Volume change ignored by throttle, scheduling debounce")

            // Restarting the wait means only the newest change in a burst gets its trailing
            // report.
            debounceJob?.cancel()

            debounceJob = scope.launch(defaultDispatcher) {
                VolumeDebounceTask(this@VolumeObserver, manager).run()
            }
        }
    }
}
