/*
 * Answers the JavaScript side's audio queries using the music stream, and turns system-settings
 * observation on and off. Each query first forces the manager's lazy volume observer, whose
 * construction reads the stream's starting and maximum volume.
 */
package com.draratix.android.sdk.audio

import android.media.AudioManager
import android.os.RemoteException
import android.provider.Settings

import com.draratix.android.sdk.core.js.QuickJsEngine
import com.draratix.android.sdk.utility.DraraTixLog

internal class NativeAudioListener(
    jsEngine: QuickJsEngine,
    private val volumeManager: AudioVolumeManager
) : NativeAudioBridge {
    init {
        jsEngine.setGlobal("HYPRNativeAudioListener", this)
    }

    override fun getIsMuted(): Boolean {
        // Ensures the volume observer is created
        volumeManager.volumeObserver.value
        return false
    }

    override fun getVolume(): Double {
        val observer = volumeManager.volumeObserver.value
        val volume = VolumeObserver.getStreamVolumeSafe(observer.audioManagerLazy.value).toDouble()
        // If the maximum cannot be read it falls back to 1, so the result is then the raw level
        // rather than a fraction.
        val maxVolume = try {
            observer.audioManagerLazy.value.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        } catch (e: RemoteException) {
            DraraTixLog.e("DraraTixAudioManager", "There was an error getting stream's max volume.")
            1
        }
        // Dividing a Double by the Int maximum keeps the fraction, e.g. level 7 of maximum 15
        // returns about 0.467.
        return volume / maxVolume
    }

    override fun getAudioCategory(): String {
        // Ensures the volume observer is created
        volumeManager.volumeObserver.value
        return "STREAM_MUSIC"
    }

    override fun setActive(active: Boolean, popupId: Long) {
        if (active) {
            // Watches all settings under the system settings URI, descendants included, so volume
            // changes stored there reach VolumeObserver.onChange. The same instance is what gets
            // unregistered later.
            volumeManager.applicationContext.contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                volumeManager.volumeObserver.value
            )
        } else {
            volumeManager.applicationContext.contentResolver.unregisterContentObserver(
                volumeManager.volumeObserver.value
            )
        }
    }

    override fun startAudioSession(): String? {
        return null
    }
}
