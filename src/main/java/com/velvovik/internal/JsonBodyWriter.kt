/*
 * Builds JSON text by appending to a buffer. A stack of closing brackets and a parallel stack of
 * "has an element" flags make sure commas go only between elements. After name() a flag keeps the
 * next value from getting a comma, and callers must balance opens and closes themselves.
 */
package com.velvovik.internal

import org.json.JSONObject

/**
 * Writes a JSON text in order into `buffer`. Kinds: 1 array, 3 object; close takes the kind, the
 * non-empty kind (2 array, 5 object) and the bracket, or nothing to close the innermost.
 */
class JsonBodyWriter {
    val buffer = StringBuilder()
    private val brackets = ArrayList<Char>()
    private val filled = ArrayList<Boolean>()
    private var afterName = false

    /**
     * Right after a name, name() has already placed any comma. At top level, with an empty stack,
     * a value never gets a comma.
     */
    private fun beforeValue() {
        if (afterName) {
            afterName = false
        } else if (filled.isNotEmpty()) {
            if (filled.last()) buffer.append(',')
        }
        if (filled.isNotEmpty()) filled[filled.size - 1] = true
    }

    fun open(kind: Int, bracket: String): JsonBodyWriter {
        beforeValue()
        buffer.append(bracket)
        // Kinds 1 and 2 close with ']', and any other kind closes with '}'.
        brackets.add(if (kind == 1 || kind == 2) ']' else '}')
        filled.add(false)
        return this
    }

    fun open(kind: Int): JsonBodyWriter = open(kind, if (kind == 1 || kind == 2) "[" else "{")

    @Suppress("UNUSED_PARAMETER")
    fun close(kind: Int, nonEmpty: Int, bracket: String): JsonBodyWriter = close()

    fun close(): JsonBodyWriter {
        // With no open container, removeAt(-1) throws IndexOutOfBoundsException.
        buffer.append(brackets.removeAt(brackets.size - 1))
        filled.removeAt(filled.size - 1)
        return this
    }

    fun name(name: String): JsonBodyWriter {
        // filled.last() throws NoSuchElementException when no container is open.
        if (filled.last()) buffer.append(',')
        filled[filled.size - 1] = true
        buffer.append(JSONObject.quote(name)).append(':')
        afterName = true
        return this
    }

    fun key(name: String) = name(name)

    fun putName(name: String) = name(name)

    fun putInt(value: Int) = rawValue(value)

    fun putString(value: String?) = value(value)

    fun value(value: String?): JsonBodyWriter {
        beforeValue()
        buffer.append(if (value == null) "null" else JSONObject.quote(value))
        return this
    }

    fun value(value: Int) = rawValue(value)

    fun value(value: Long) = rawValue(value)

    fun value(value: Double) = rawValue(value)

    fun stringValue(value: String?) = value(value)

    fun intValue(value: Int) = rawValue(value)

    fun integer(value: Int) = rawValue(value)

    fun number(value: Double) = rawValue(value)

    /** Numbers and booleans as they are, strings quoted, null as null. */
    fun rawValue(value: Any?): JsonBodyWriter {
        // The String? check also matches null, so null goes through value(String?) and is written
        // as null.
        if (value is String?) return value(value)
        beforeValue()
        buffer.append(value.toString())
        return this
    }
}
