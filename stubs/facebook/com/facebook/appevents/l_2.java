// Stand-in for the Facebook SDK's com.facebook.appevents.l_2 (the app-events logger; the SDK can't be had): an event is
// queued for its app id, as the SDK queues it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class l_2 {
    public static final Object d = new Object();
    private final String appId;

    public l_2(Context context, String appId) {
        this.appId = appId != null ? appId : com.facebook.m_2.c;
    }

    public void d(String name, double valueToSum, Bundle parameters, boolean implicit, UUID sessionId) {
        JSONObject event = new JSONObject();
        try {
            event.put("_eventName", name).put("_valueToSum", valueToSum).put("_implicitlyLogged", implicit);
            event.put("_session_id", String.valueOf(sessionId));
            if (parameters != null) {
                for (String key : parameters.keySet()) event.put(key, String.valueOf(parameters.get(key)));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (d) {
            j.add(new b_2(appId), event);
        }
    }
}
