/*
 * Serializes a ContentValues into JSON text by putting each key and value into a JSONObject,
 * indented two spaces when pretty is true.
 */
package com.cymevia.sdk.extensions

import android.content.ContentValues
import org.json.JSONObject

fun ContentValues.toJsonString(pretty: Boolean = false): String {
    val jsonObject = JSONObject()
    for (key in keySet()) {
        jsonObject.put(key, get(key))
    }
    return if (pretty) {
        jsonObject.toString(2) // Human-readable format with indentation
    } else {
        jsonObject.toString() // Compact format
    }
}
