/*
 * An unchecked exception that carries an ErrorCode beside its message; the second constructor also
 * keeps the underlying cause for chaining.
 */
package app.tasks4;

/** A failed store call, with its code. */
public class FirestoreException extends RuntimeException {
    public final ErrorCode code;

    public FirestoreException(String message, ErrorCode code) {
        super(message);
        this.code = code;
    }

    public FirestoreException(String message, ErrorCode code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
