package logging

import android.util.Log
import com.velvovik.mediation.AdAgent

/** The SDK's log: one tag, each line prefixed with its source's log tag. */
object Logger {
    const val TAG = "CAS.AI"

    @JvmStatic
    var minPriority = Log.DEBUG

    @JvmStatic
    fun isLoggable(source: Any?, priority: Int): Boolean = priority >= minPriority

    @JvmStatic
    fun log(source: Any?, message: String, priority: Int) {
        if (!isLoggable(source, priority)) return
        try {
            val tag = (source as? AdAgent)?.logTag ?: source?.javaClass?.simpleName ?: "CAS"
            Log.println(priority, TAG, "$tag: $message")
        } catch (e: Throwable) {
            // Logging never throws: it is called inside catch blocks.
        }
    }

    @JvmStatic
    fun w(source: Any?, message: String, priority: Int) = log(source, message, priority)
}
