/*
 * A one-method callback taking an untyped result; usable as a lambda.
 */
package callbacks;

public interface ResultCallback {
    void invoke(Object result);
}
