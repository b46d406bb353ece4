package http;

import app.base.TextUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** HTTP and JSON helpers. */
public final class HttpRequests {
    private HttpRequests() {
    }

    /** The app's current locale, or null when it can't be read. */
    public static Locale currentLocale() {
        try {
            return TextUtils2.applicationContext.getResources().getConfiguration().getLocales().get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The array as a list of plain values (maps, lists, strings, numbers, booleans; JSON null as null). */
    public static List<Object> fromJsonArray(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    /** The object as a map of plain values. */
    public static Map<String, Object> fromJsonObject(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONArray) return fromJsonArray((JSONArray) value);
        if (value instanceof JSONObject) return fromJsonObject((JSONObject) value);
        return value == JSONObject.NULL ? null : value;
    }
}
