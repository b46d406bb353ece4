/*
 * Exposes the DefaultsHolder singleton as a shared constant for implementers.
 */
package app.support;

public interface Defaults {
    DefaultsHolder DEFAULT = DefaultsHolder.INSTANCE;
}
