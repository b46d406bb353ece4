package com.draratix.android.sdk.audio

/**
 * One reading of the music stream's volume, in steps between min and max.
 */
data class VolumeSnapshot(val current: Int, val max: Int, val min: Int = 0)

fun interface VolumeChangeListener {
    fun onVolumeChange(volume: VolumeSnapshot)
}

interface AudioEventListener {
    fun onAudioStart()
    fun onAudioEnd()
}

/**
 * What the JavaScript side reads and sets through HYPRNativeAudioListener.
 */
interface NativeAudioBridge {
    fun getIsMuted(): Boolean
    fun getVolume(): Double
    fun getAudioCategory(): String
    fun setActive(active: Boolean, popupId: Long)
    fun startAudioSession(): String?
}
