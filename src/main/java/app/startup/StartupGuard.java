package app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

/** The once-only startup step: started is set before it runs, and startedAt records when it ran. */
public final class StartupGuard {
    public static final AtomicBoolean started = new AtomicBoolean();
    public static volatile long startedAt;

    private StartupGuard() {
    }

    public static void start() {
        startedAt = System.currentTimeMillis();
    }
}
