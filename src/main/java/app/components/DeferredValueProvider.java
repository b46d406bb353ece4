package app.components;

import app.inject.ProviderHandler;

/** A provider set once (delegate, UNSET until then); the handler waiting for it (none by default) is told when it is. */
public class DeferredValueProvider {
    public static final Object UNSET = new Object();

    public volatile Object delegate = UNSET;
    public ProviderHandler pendingHandler = provider -> { };
}
