package app.executor;

import java.util.concurrent.CompletableFuture;

/** A result completed with a value or failed with an exception. */
public class CompletableTask<T> extends CompletableFuture<T> {
    public boolean fail(Exception exception) {
        return completeExceptionally(exception);
    }
}
