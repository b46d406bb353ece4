package J9;

import java.util.HashMap;
import java.util.Map;

public final class s_2 {
    private s_2() {
    }

    /** The answer to a call that reports only whether it succeeded. */
    public static Map<String, Object> a(boolean success) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", success);
        return result;
    }
}
