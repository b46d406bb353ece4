// Stand-in for the renamed helper in android.support.v4.media.session (not served here): reports an exception to a plugin result,
// unwrapping the one that Tasks.await wraps.
package android.support.v4.media.session;

import java.util.concurrent.ExecutionException;

public class b_2 {
    public static void E(D8.x_2 result, Exception exception) {
        Throwable cause = exception instanceof ExecutionException && exception.getCause() != null ? exception.getCause() : exception;
        result.a(cause);
    }
}
