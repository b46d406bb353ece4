package app.support;

import lazyinit.LazyInit;

import sync.SyncMode;

public final class DefaultsHolder {
    public static final DefaultsHolder INSTANCE;
    public static final Object lazyValue;

    static {
        DefaultsHolder defaultsHolder = new DefaultsHolder();
        INSTANCE = defaultsHolder;
        // Uses PUBLICATION mode, whereas ClassDescriptorImpl takes LazyInit's default mode.
        lazyValue = LazyInit.withMode(SyncMode.PUBLICATION, Initializers.DEFAULTS_INITIALIZER);
    }
}
