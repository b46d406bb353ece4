// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.fo (the SDK can't be had): combines two JSON objects.
package io.appmetrica.analytics.impl;

import org.json.JSONObject;

public interface fo {
    JSONObject a(JSONObject first, JSONObject second);
}
