package util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the store's work one item at a time on its own thread. */
public class AsyncQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FirestoreWorker");
        thread.setDaemon(true);
        return thread;
    });

    /** Queues the work; the task completes when it has run. */
    public Task<Void> a(Runnable work) {
        return Tasks.call(executor, () -> {
            work.run();
            return null;
        });
    }
}
