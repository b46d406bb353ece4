package app.inject;

/** Handles a provider once it is available. */
public interface ProviderHandler {
    void handle(ValueProvider provider);
}
