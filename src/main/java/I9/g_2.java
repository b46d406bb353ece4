package I9;

import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

/** The auth plugin's conversions of a signed-in user and its tokens into the maps sent over the channel. */
public final class g_2 {
    private g_2() {
    }

    public static Map<String, Object> a0(FirebaseUser user) {
        Map<String, Object> info = new HashMap<>();
        info.put("uid", user.a);
        info.put("email", user.b);
        info.put("displayName", user.c);
        return info;
    }

    public static Map<String, Object> P(Map<String, Object> userInfo) {
        Map<String, Object> details = new HashMap<>();
        details.put("userInfo", userInfo);
        return details;
    }

    /** An ID token result. */
    public static Map<String, Object> b0(F5.k result) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", result.a);
        return map;
    }
}
