/*
 * A callback that takes one result of any type and returns nothing.
 */
package listeners;

public interface SuccessHandler {
    void invoke(Object result);
}
