package app.config;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether the restrictive data rules are in use. */
public final class ConfigState {
    public static final AtomicBoolean enabled = new AtomicBoolean();

    private ConfigState() {
    }
}
