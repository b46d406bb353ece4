/*
 * Waits the observer's debounce interval, then reads the music stream's volume again and reports
 * it with the starting maximum and minimum. Cancelling the job during the wait suppresses the
 * report, because delay is cancellable.
 */
package com.draratix.android.sdk.audio

import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.delay

internal class VolumeDebounceTask(
    private val observer: VolumeObserver,
    private val manager: AudioVolumeManager
) {
    suspend fun run() {
        delay(observer.debounceMillis)
        DraraTixLog.d(
            "DraraTixAudioManager",
            "Volume change processed via debounce"
        )
        manager.volumeListener.onVolumeChange(
            VolumeSnapshot(
                current = VolumeObserver.getStreamVolumeSafe(observer.audioManagerLazy.value),
                max = observer.initialVolume.max,
                min = observer.initialVolume.min
            )
        )
    }
}
