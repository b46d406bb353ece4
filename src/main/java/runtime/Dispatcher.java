package runtime;

import java.util.concurrent.Executor;

/** Runs work. */
public interface Dispatcher extends Executor {
}
