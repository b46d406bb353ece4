package app.json

import json.JsonUtils
import org.json.JSONTokener

object JsonParser {
    /** JSON text as maps, lists, strings, numbers, booleans and nulls; malformed text throws JSONException. */
    @JvmStatic
    fun parse(text: String): Any? = JsonUtils.convert(JSONTokener(text).nextValue())
}
