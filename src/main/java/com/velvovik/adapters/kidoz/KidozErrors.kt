package com.velvovik.adapters.kidoz

import errors.AdError
import net.kidoz.sdk.KidozError

/**
 * Known codes map to shared errors. Any other code becomes code 0 with the SDK message.
 */
fun KidozError.toAdError(): AdError {
    return when (code) {
        10404 -> AdError.NO_FILL
        1000 -> AdError.INTERNAL_ERROR
        101 -> AdError.NOT_INITIALIZED
        else -> AdError(0, message)
    }
}
