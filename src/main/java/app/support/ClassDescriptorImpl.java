/*
 * BuiltIns subclass over a LockingStorage, plus a class-wide descriptor computed lazily from
 * DESCRIPTOR_INITIALIZER on first access.
 */
package app.support;

import kotlin.Lazy;
import kotlin.LazyKt;

import storage.LockingStorage;

public final class ClassDescriptorImpl extends BuiltIns {
    public static final Lazy descriptor;

    static {
        descriptor = LazyKt.lazy(Initializers.DESCRIPTOR_INITIALIZER);
    }

    public ClassDescriptorImpl(LockingStorage storage) {
        super(storage);
    }
}
