/*
 * Reads app options out of the untyped map that the core plugin sends.
 */
package E8;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    public static final Map<String, Object> d = new HashMap<>();

    /** The app's options as the core plugin sends them. */
    @SuppressWarnings("unchecked")
    public static d_2 c(Object options) {
        // The cast is unchecked, so a non-map argument throws ClassCastException, and a missing
        // key leaves its field null.
        Map<String, String> map = (Map<String, String>) options;
        d_2 result = new d_2();
        result.a = map.get("apiKey");
        result.b = map.get("appId");
        result.c = map.get("messagingSenderId");
        result.d = map.get("projectId");
        return result;
    }
}
