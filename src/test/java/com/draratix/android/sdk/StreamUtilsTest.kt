/*
 * Checks that StreamUtils.readText decodes UTF-8 text, including accented letters and a line
 * break, and closes the stream; the stream's close only sets a flag.
 */
package com.draratix.android.sdk

import com.draratix.android.sdk.extensions.StreamUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream

class StreamUtilsTest {
    @Test
    fun readsUtf8AndCloses() {
        var closed = false
        val stream = object : ByteArrayInputStream("héllo\nwörld".toByteArray(Charsets.UTF_8)) {
            override fun close() { closed = true }
        }
        assertEquals("héllo\nwörld", StreamUtils.readText(stream))
        assertTrue(closed)
    }
}
