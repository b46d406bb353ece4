/*
 * Owns the volume observer, which is built lazily, and passes volume snapshots on to the supplied
 * listener. Constructing it also registers a NativeAudioListener with the JavaScript engine, and
 * that listener reads and starts the observer through this manager.
 */
package com.draratix.android.sdk.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.draratix.android.sdk.core.js.QuickJsEngine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class AudioVolumeManager(
    val applicationContext: Context,
    private val scope: CoroutineScope,
    val volumeListener: VolumeChangeListener,
    jsEngine: QuickJsEngine,
) : VolumeChangeListener {

    /**
     * This block runs before the properties below are assigned, so nothing reached from here may
     * read volumeObserver during construction.
     */
    init {
        NativeAudioListener(jsEngine = jsEngine, volumeManager = this)
    }

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    internal val volumeObserver: Lazy<VolumeObserver> = lazy {
        VolumeObserver(
            manager = this,
            context = applicationContext,
            scope = scope,
            defaultDispatcher = defaultDispatcher,
            handler = Handler(Looper.getMainLooper())
        )
    }

    override fun onVolumeChange(volume: VolumeSnapshot) {
        volumeListener.onVolumeChange(volume)
    }
}
