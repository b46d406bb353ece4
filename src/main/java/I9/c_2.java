/*
 * An auth plugin error that carries a string code beside its message.
 */
package I9;

import java.util.concurrent.ExecutionException;

/** An auth plugin error with a code. */
public class c_2 extends RuntimeException {
    public final String a;

    public c_2(String code, String message) {
        super(message);
        this.a = code;
    }

    public static c_2 T() {
        return new c_2("NO_CURRENT_USER", "No user currently signed in.");
    }

    public static c_2 V(Exception exception) {
        // An ExecutionException is unwrapped so the message comes from the underlying failure; one
        // without a cause keeps its own message.
        Throwable cause = exception instanceof ExecutionException && exception.getCause() != null ? exception.getCause() : exception;
        return new c_2("UNKNOWN", cause.getMessage());
    }
}
