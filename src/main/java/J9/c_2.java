/*
 * Turns a Qonversion error into a map of its code, description and additional message for the
 * Flutter side.
 */
package J9;

import com.qonversion.android.sdk.dto.QonversionError;

import java.util.HashMap;
import java.util.Map;

public final class c_2 {
    private c_2() {
    }

    /** A Qonversion error as the Flutter side reads it. */
    public static Map<String, Object> l(QonversionError error) {
        // Each call builds a new map.
        Map<String, Object> result = new HashMap<>();
        result.put("code", error.getCode());
        result.put("description", error.getDescription());
        result.put("additionalMessage", error.getAdditionalMessage());
        return result;
    }
}
