/*
 * Same shape as ResultCallback: one method receiving an untyped result, usable as a lambda.
 */
package callbacks;

public interface SuccessCallback {
    void invoke(Object result);
}
