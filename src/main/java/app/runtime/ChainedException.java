package app.runtime;

/**
 * An unchecked exception that keeps a message together with its cause.
 */
public final class ChainedException extends RuntimeException {
    public ChainedException(String str, Throwable th) {
        super(str, th);
    }
}
