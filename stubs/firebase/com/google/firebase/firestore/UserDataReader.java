/* Stand-in for Cloud Firestore's user data reader (Firebase, not served here): turns update data into a write. */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Reads update data keyed by dotted field paths into nested fields and the set of paths written. */
public class UserDataReader {
    @SuppressWarnings("unchecked")
    public com.facebook.internal.g_2 h(Map<String, Object> data) {
        Map<String, Object> value = new HashMap<>();
        Set<String> mask = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String[] segments = g6.s_2.b(entry.getKey()).path.split("\\.");
            Map<String, Object> parent = value;
            for (int i = 0; i < segments.length - 1; i++) {
                Object child = parent.get(segments[i]);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    parent.put(segments[i], child);
                }
                parent = (Map<String, Object>) child;
            }
            parent.put(segments[segments.length - 1], entry.getValue());
            mask.add(entry.getKey());
        }
        return new com.facebook.internal.g_2(new m6.l_2(value), new n6.f_2(mask), new java.util.ArrayList<>());
    }
}
