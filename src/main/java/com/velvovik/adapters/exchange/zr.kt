package com.velvovik.adapters.exchange

import android.util.Log

/** The exchange renderer's warnings. */
object zr {
    @JvmStatic
    fun zr(tag: String, message: String) {
        Log.w(tag, message)
    }
}
