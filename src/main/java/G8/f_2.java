/*
 * Converts remote-config state into plain maps for the channel. a() packs the fetch settings and
 * the last fetch result, and d() packs each active value with its source.
 */
package G8;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The remote-config plugin: turns a remote-config instance into the maps sent over the channel. */
public class f_2 {
    public static Map<String, Object> a(D6.i_2 remoteConfig) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("fetchTimeout", remoteConfig.c);
        properties.put("minimumFetchInterval", remoteConfig.d);
        properties.put("lastFetchTime", remoteConfig.e);
        String status;
        // Status -1 becomes success, 0 becomes noFetchYet, and 2 becomes throttle. Any other
        // number, 1 included, becomes failure.
        switch (remoteConfig.f) {
            case -1: status = "success"; break;
            case 0: status = "noFetchYet"; break;
            case 2: status = "throttle"; break;
            default: status = "failure";
        }
        properties.put("lastFetchStatus", status);
        return properties;
    }

    public static Object d(Map<String, D6.o_2> values) {
        Map<String, Object> parameters = new HashMap<>();
        // An empty values map yields an empty result map.
        for (Map.Entry<String, D6.o_2> entry : values.entrySet()) {
            D6.o_2 value = entry.getValue();
            Map<String, Object> parameter = new HashMap<>();
            // The value is sent as UTF-8 bytes rather than text, so "ab" becomes two bytes;
            // value.a must not be null.
            parameter.put("value", value.a.getBytes(StandardCharsets.UTF_8));
            // Source 2 reads as remote and 1 as default; any other number, 0 included, reads as
            // static.
            parameter.put("source", value.b == 2 ? "remote" : value.b == 1 ? "default" : "static");
            parameters.put(entry.getKey(), parameter);
        }
        return parameters;
    }
}
