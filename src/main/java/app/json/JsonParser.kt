package app.json

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

object JsonParser {
    /** JSON text as maps, lists, strings, numbers, booleans and nulls; malformed text throws JSONException. */
    @JvmStatic
    fun parse(text: String): Any? = convert(JSONTokener(text).nextValue())

    private fun convert(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { convert(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { convert(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
