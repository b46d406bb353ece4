/*
 * Checks how mapLoadError turns a Google LoadAdError into the SDK's error code and message, and
 * when a cause with domain "com.velvovik" decides the result instead of Google's own code.
 */
package com.velvovik.adapters.google

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import org.junit.Assert.assertEquals
import org.junit.Test

class GoogleErrorMappingTest {
    /**
     * Each error gets the message "m<code>", and the result is returned as a code and message
     * pair, so one assertion can compare both.
     */
    private fun map(code: Int, cause: AdError? = null) =
        LoadAdError(code, "m$code", "com.google.android.gms.ads", cause).mapLoadError().let { it.code to it.message }

    @Test
    fun loadErrorsMapToSdkErrors() {
        for (code in listOf(3, 9)) assertEquals(3, map(code).first)
        assertEquals(9, map(2).first)
        for (code in listOf(1, 8, 10, 11)) assertEquals(10 to "m$code", map(code))
        assertEquals(0 to "m0", map(0))
        // A cause from this SDK (a custom event's failure) decides the error.
        assertEquals(3, map(0, AdError(3, "x", "com.velvovik")).first)
        assertEquals(9, map(0, AdError(9, "x", "com.velvovik")).first)
        // A cause from this SDK with code 7 does not decide the error, so the result falls back to
        // Google's code 0 and its message.
        assertEquals(0 to "m0", map(0, AdError(7, "x", "com.velvovik")))
        assertEquals(3, map(3, AdError(9, "x", "elsewhere")).first)
    }
}
