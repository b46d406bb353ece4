/*
 * Static wrappers over android.util.Log: errors and debug lines under a caller-given tag, and
 * errors with a throwable under the fixed tag DraraTix.
 */
package com.draratix.android.sdk.utility

import android.util.Log

/**
 * The SDK's log, through android.util.Log.
 */
object DraraTixLog {
    private const val TAG = "DraraTix"

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun e(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
