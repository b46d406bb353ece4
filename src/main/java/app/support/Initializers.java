package app.support;

import kotlin.jvm.functions.Function0;

import storage.LockingStorage;

/** What the lazy holders compute: the class descriptor, and the default built-ins. */
public final class Initializers {
    public static final Function0 DESCRIPTOR_INITIALIZER = () -> TypeParameterHolder.objectDescriptor;
    public static final Function0 DEFAULTS_INITIALIZER = () -> new BuiltIns(LockingStorage.UNLOCKED);

    private Initializers() {
    }
}
