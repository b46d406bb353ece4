/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package app.runtime;

public final class ChainedException extends RuntimeException {
    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
