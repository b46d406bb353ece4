package runtime;

import java.util.concurrent.Executors;

/** The shared dispatchers; DEFAULT runs work on a background pool. */
public final class Dispatchers {
    public static final Dispatcher DEFAULT = Executors.newCachedThreadPool()::execute;

    private Dispatchers() {
    }
}
