package app.support;

import lazyinit.LazyInit;

import storage.LockingStorage;

import sync.LazyValue;

public final class ClassDescriptorImpl extends BuiltIns {
    public static final LazyValue descriptor;

    static {
        // Shared by all instances and created once at class initialisation, independent of the
        // storage passed to the constructor.
        LazyValue lazy = LazyInit.of(Initializers.DESCRIPTOR_INITIALIZER);
        descriptor = lazy;
    }

    public ClassDescriptorImpl(LockingStorage storage) {
        super(storage);
    }
}
