package app.models;

/** An on-device model the server offers. */
public final class ModelInfo {
}
