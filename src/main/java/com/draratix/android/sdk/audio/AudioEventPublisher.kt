/*
 * Registers itself with the JavaScript engine as a global when constructed and receives the audio
 * start and end callbacks. Coroutines it launches run in the context of the scope it is given.
 */
package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.js.QuickJsEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class AudioEventPublisher(
    jsEngine: QuickJsEngine,
    private val scope: CoroutineScope
) : AudioEventListener, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    init {
        jsEngine.setGlobal("HYPRAudioEventPublisherNative", this)
    }

    override fun onAudioStart() {
        launch { }
    }

    override fun onAudioEnd() {
        launch { }
    }
}
