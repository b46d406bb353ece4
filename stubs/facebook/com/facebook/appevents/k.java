// Stand-in for a renamed class under com.facebook.appevents (not served here): the Firestore plugin's conversions between its
// messages and the store; and the Facebook SDK's persisted app events, kept in memory here, with the flags
// the address-detection setup sets.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k {
    public static boolean b;
    public static boolean c;
    private static o_2 persisted = new o_2();

    /** Reads the persisted events. */
    public static synchronized o_2 G() {
        return persisted;
    }

    /** Saves the persisted events. */
    public static synchronized void L(o_2 events) {
        persisted = events;
    }

    /** Read source, sent as an int: 1 server and cache (also for null), 2 server, 3 cache. */
    public static int C(Object source) {
        return source == null ? 1 : ((Number) source).intValue();
    }

    /** Server-timestamp behaviour, sent as an int: 1 none (also for null), 2 estimate, 3 previous. */
    public static int B(Object behavior) {
        return behavior == null ? 1 : ((Number) behavior).intValue();
    }

    /** A document snapshot as the plugin sends it: path, data (null when missing) and metadata. */
    public static Map<String, Object> S(g6.p_2 snapshot, int serverTimestampBehavior) {
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("hasPendingWrites", snapshot.hasPendingWrites);
        metadata.put("isFromCache", snapshot.fromCache);
        Map<String, Object> result = new HashMap<>();
        result.put("path", snapshot.key.path);
        result.put("data", snapshot.getData());
        result.put("metadata", metadata);
        return result;
    }

    /** Field paths from their plugin form: a list of field names, a dot-separated string, or a path. */
    public static List<g6.s_2> z(List<?> fields) {
        List<g6.s_2> paths = new ArrayList<>();
        for (Object field : fields) {
            if (field instanceof g6.s_2) paths.add((g6.s_2) field);
            else if (field instanceof List) paths.add(g6.s_2.a(((List<?>) field).toArray(new String[0])));
            else paths.add(g6.s_2.b((String) field));
        }
        return paths;
    }
}
