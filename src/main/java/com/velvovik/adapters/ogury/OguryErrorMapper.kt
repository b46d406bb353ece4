/*
 * Translates an Ogury error code into the mediation AdError, and several codes share one result.
 * Any unlisted code becomes AdError(0, message) with the Ogury message kept, while codes 3202 and
 * 3203 pass a null message.
 */
package com.velvovik.adapters.ogury

import ads.AdError
import com.ogury.core.OguryError

internal fun OguryError.toAdError(): AdError {
    return when (code) {
        1000 -> AdError(10, message)
        2001, 2000 -> AdError(7, message)
        2002 -> AdError.NO_FILL
        3202 -> AdError(13, null)
        3201 -> AdError.NOT_READY
        3203 -> AdError(12, null)
        3200 -> AdError.NOT_LOADED
        2103 -> AdError(2, message)
        3002 -> AdError.NO_FILL
        2100 -> AdError(10, message)
        3000 -> AdError(7, message)
        2101 -> AdError(2, message)
        2102 -> AdError(2, message)
        2201 -> AdError.CONFIG_ERROR
        else -> AdError(0, message)
    }
}
