/*
 * Memberless final class exposing one shared INSTANCE for callers to use.
 */
package app.api;

public final class DefaultHolder {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
