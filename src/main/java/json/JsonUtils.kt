package json

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    /** The object's members; nested objects and arrays become maps and lists, JSON null becomes null. */
    @JvmStatic
    fun toHashMap(json: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        for (key in json.keys()) map[key] = convert(json.opt(key))
        return map
    }

    /** A JSON value as plain values: objects as maps, arrays as lists, JSON null as null. */
    @JvmStatic
    fun convert(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> toHashMap(value)
        is JSONArray -> List(value.length()) { convert(value.opt(it)) }
        else -> value
    }
}
