package com.applovin.mediation.adapters

import android.util.Log
import com.velvovik.internal.JsonBodyWriter
import logging.Logger

/** The SDK's own small helpers (they sit in this package in the original build). */
object a_2 {
    /** Two integer members. */
    @JvmStatic
    fun u(w: JsonBodyWriter, name1: String, value1: Int, name2: String, value2: Int) {
        w.name(name1).integer(value1)
        w.name(name2).integer(value2)
    }

    /** A member that opens a container, then the first name inside it. */
    @JvmStatic
    fun v(w: JsonBodyWriter, name: String, kind: Int, bracket: String, innerName: String) {
        w.name(name).open(kind, bracket).name(innerName)
    }

    /** Logs the message with the stack trace. */
    @JvmStatic
    fun x(message: String, e: Throwable, source: Any?, priority: Int) {
        Logger.log(source, message + Log.getStackTraceString(e), priority)
    }

    /** Logs the exception's message after the text, under the tag. */
    @JvmStatic
    fun w(e: Exception, message: StringBuilder, tag: String) {
        Log.e(tag, message.append(e.message).toString())
    }
}
