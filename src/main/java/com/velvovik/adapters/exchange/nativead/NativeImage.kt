package com.velvovik.adapters.exchange.nativead

import org.json.JSONObject

/** An image asset of a native response: its url ("" when absent), type (1 icon, 3 main image) and size (0 when absent). */
class NativeImage(json: JSONObject) {
    val url: String = json.optString("url")
    val type = json.optInt("type")
    val width = json.optInt("w")
    val height = json.optInt("h")
}
