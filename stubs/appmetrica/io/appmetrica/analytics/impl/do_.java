// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.do_ (the SDK can't be had): first, with the keys of second that it lacks.
package io.appmetrica.analytics.impl;

import org.json.JSONObject;

public class do_ {
    public static JSONObject a(JSONObject first, JSONObject second) {
        return co.a(second, first);
    }
}
