/*
 * Keeps rules by event name and drops queued app events whose rule has is_deprecated_event true.
 * The event name comes from a JSONObject event's _eventName field; non-JSON events and rules
 * without the flag keep their events.
 */
package app.config;

import app.events.EventStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Restrictive data rules, by event name: a rule with "is_deprecated_event" drops that event. */
public final class ConfigRules {
    public static final HashMap<String, JSONObject> rules = new HashMap<>();

    private ConfigRules() {
    }

    public static void load(JSONObject json) throws JSONException {
        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            rules.put(name, json.getJSONObject(name));
        }
    }

    /** Drops the queued events that a rule marks deprecated. */
    public static void apply() {
        EventStore store = com.facebook.appevents.j.a;
        // Filtering runs under the store's monitor, so code that also locks the store cannot
        // change its queues meanwhile.
        synchronized (store) {
            for (Object state : store.entries.values()) {
                ((com.facebook.appevents.p_2) state).a.removeIf(event -> event instanceof JSONObject
                        && rules.containsKey(((JSONObject) event).optString("_eventName"))
                        && rules.get(((JSONObject) event).optString("_eventName")).optBoolean("is_deprecated_event"));
            }
        }
    }
}
