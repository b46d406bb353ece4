package com.draratix.android.sdk.initialization

/**
 * Told of each script that failed in the JavaScript engine.
 */
fun interface ErrorListener {
    fun onError(error: EvaluationError)
}

/**
 * A failed evaluation; the message starts with "HyprEvalError" when the script itself threw.
 */
data class EvaluationError(val message: String)
