package app.api;

/** Renders names for a NameResolver. */
public interface Renderer {
}
