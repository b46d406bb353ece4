package com.draratix.android.sdk.extensions

import java.io.InputStream

/**
 * The reader is closed by use, taking the stream with it, even when reading throws.
 */
object StreamUtils {
    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    @JvmStatic
    fun readText(stream: InputStream): String = stream.bufferedReader().use { it.readText() }
}
