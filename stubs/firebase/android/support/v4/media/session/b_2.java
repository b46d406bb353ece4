// Stand-in for a renamed class under android.support.v4.media.session (not served here): the Firestore plugin's way of
// sending a failure back over its channel.
package android.support.v4.media.session;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import app.tasks.PluginError;
import app.tasks4.FirestoreException;

public class b_2 {
    /**
     * Sends the failure (unwrapped from an await) as a "firebase_firestore" error; its details hold the store's
     * error code ("not-found", …, "unknown" for other failures) and message.
     */
    public static void E(D8.x_2 result, Exception exception) {
        Throwable cause = exception instanceof ExecutionException && exception.getCause() != null ? exception.getCause() : exception;
        Map<String, Object> details = new HashMap<>();
        details.put("code", cause instanceof FirestoreException
                ? ((FirestoreException) cause).code.name().toLowerCase(Locale.ROOT).replace('_', '-') : "unknown");
        details.put("message", cause.getMessage() != null ? cause.getMessage() : "An unknown error occurred");
        result.a(new PluginError("firebase_firestore", cause.getMessage(), details));
    }
}
