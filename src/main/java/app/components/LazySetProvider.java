package app.components;

import app.inject.ValueProvider;

import java.util.HashSet;
import java.util.Set;

/** A set of values filled from providers: until values exists, providers wait in pendingProviders. */
public class LazySetProvider {
    public Set<Object> values;
    public final Set<ValueProvider> pendingProviders = new HashSet<>();
}
