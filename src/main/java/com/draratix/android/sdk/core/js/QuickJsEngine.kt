/*
 * Runs JavaScript strings in a QuickJS context and turns script failures into reports to
 * registered listeners. Both evaluate methods wrap the script in a JavaScript try/catch. That
 * catch stores a marker-prefixed message in response. If the returned value's text contains the
 * marker, a Kotlin Exception is thrown and caught locally. It is then logged and passed as an
 * EvaluationError to each listener in order. If the context could not be created, every call
 * passes through safe calls and does nothing, and evaluateForResponse returns null.
 */
package com.draratix.android.sdk.core.js

import com.draratix.android.sdk.core.ScriptBridge
import com.draratix.android.sdk.initialization.ErrorListener
import com.draratix.android.sdk.initialization.EvaluationError
import com.draratix.android.sdk.utility.DraraTixLog
import com.koushikdutta.quack.QuackContext
import java.io.Closeable

class QuickJsEngine : Closeable {
    /**
     * Catches Error rather than Exception, so a failure while creating the context leaves this
     * null instead of failing construction.
     */
    val context: QuackContext? = try {
        QuackContext.create()
    } catch (e: Error) {
        DraraTixLog.e("QuickJSEngine", "Error creating context: $e")
        null
    }

    val listeners = ArrayList<ErrorListener>()

    val bridge = ScriptBridge(this)

    fun evaluate(script: String) {
        try {
            // The script runs as plain statements, so response stays undefined unless it throws;
            // the result is only checked for failure and then discarded.
            val jsReturnValWrapper = """
          var response = undefined;
          try {
            $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()

            val jsReturnValObj = context?.evaluate(jsReturnValWrapper)

            if (jsReturnValObj?.toString()?.contains("HyprEvalError") == true) {
                throw Exception(jsReturnValObj.toString())
            }
        } catch (e: Exception) {
            DraraTixLog.e("Evaluate $script failed with exception $e", e)
            for (listener in listeners) {
                // With no localized message, the text sent to listeners falls back to the
                // stack-trace array's toString.
                listener.onError(EvaluationError(e.localizedMessage ?: e.stackTrace.toString()))
            }
        }
    }

    fun evaluateForResponse(script: String): Any? {
        return try {
            // The script is placed after "response =", so it must be a single expression; for
            // example "1 + 2" makes the wrapper return 3.
            val jsReturnValWrapper = """
          var response = undefined;
          try {
            response = $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()

            val jsReturnValObj = context?.evaluate(jsReturnValWrapper)

            if (jsReturnValObj?.toString()?.contains("HyprEvalError") == true) {
                throw Exception(jsReturnValObj.toString())
            }
            jsReturnValObj
        } catch (e: Exception) {
            DraraTixLog.e("evaluateScriptForResponse $script failed with exception $e", e)
            for (listener in listeners) {
                listener.onError(EvaluationError(e.localizedMessage ?: e.stackTrace.toString()))
            }
            null
        }
    }

    override fun close() {
        context?.close()
    }

    fun setGlobal(name: String, obj: Any) {
        context?.globalObject?.set(name, obj)
    }
}
