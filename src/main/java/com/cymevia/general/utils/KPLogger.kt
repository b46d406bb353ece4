package com.cymevia.general.utils

import android.util.Log

/**
 * The SDK's log: debug and error lines under the caller's tag.
 */
object KPLogger {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
