// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.co (the SDK can't be had): a copy of first with every key of second put over it.
package io.appmetrica.analytics.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class co {
    public static JSONObject a(JSONObject first, JSONObject second) {
        try {
            JSONObject out = new JSONObject(first.toString());
            for (Iterator<String> keys = second.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.put(key, second.get(key));
            }
            return out;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
