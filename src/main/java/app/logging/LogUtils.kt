/*
 * Writes error and warning messages to Android's log under a ScreenLogger's tag.
 */
package app.logging

import android.util.Log
import app.logs.ScreenLogger

object LogUtils {
    @JvmStatic
    fun error(logger: ScreenLogger, message: String) {
        Log.e(logger.tag, message)
    }

    @JvmStatic
    fun warn(logger: ScreenLogger, message: String) {
        Log.w(logger.tag, message)
    }
}
