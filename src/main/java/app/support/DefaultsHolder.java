package app.support;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class DefaultsHolder {
    public static final DefaultsHolder INSTANCE;
    public static final Object lazyValue;

    static {
        INSTANCE = new DefaultsHolder();
        // Uses PUBLICATION mode, whereas ClassDescriptorImpl takes lazy's default mode.
        lazyValue = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, Initializers.DEFAULTS_INITIALIZER);
    }
}
