package com.draratix.android.sdk.webview

import android.os.Handler
import android.os.Looper
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Receives the messages that the ad's JavaScript sends through the JS interfaces and hands each, on the main thread,
 * to the handler registered under its name.
 */
class JsMessageHandler {
    private val handlers = HashMap<String, (String?) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())
    val dispatcher = Dispatcher()

    fun on(name: String, handler: (String?) -> Unit) {
        handlers[name] = handler
    }

    inner class Dispatcher {
        fun dispatch(name: String, payload: String?) {
            mainHandler.post {
                handlers[name]?.invoke(payload) ?: DraraTixLog.d("JsMessageHandler", "No handler for $name")
            }
        }
    }
}
