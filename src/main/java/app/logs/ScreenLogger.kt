package app.logs

import android.util.Log

/** Logs a screen's steps under its tag. */
class ScreenLogger(val tag: String) {
    fun info(message: String) {
        Log.i(tag, message)
    }
}
