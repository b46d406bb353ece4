/* Stand-in for Google Play services Tasks (an Android AAR that is not served here): a small working Task with real completion, listeners and await. */
package com.google.android.gms.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public static <T> Task<T> forException(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // A null callable is not rejected here: the task fails with a NullPointerException, unlike
        // the library, which throws at once.
        executor.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Blocks until the task completes; refuses the main thread, as the library does. */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        checkNotMain();
        // Waits at most Long.MAX_VALUE / 2 milliseconds, a limit no run reaches, where the library
        // waits with no limit.
        task.waitDone(Long.MAX_VALUE / 2);
        return resultOf(task);
    }

    public static <T> T await(Task<T> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        checkNotMain();
        task.waitDone(unit.toMillis(timeout));
        if (!task.isComplete()) throw new TimeoutException("Timed out waiting for Task");
        return resultOf(task);
    }

    private static void checkNotMain() {
        Looper main = Looper.getMainLooper();
        if (main != null && main.getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
    }

    private static <T> T resultOf(Task<T> task) throws ExecutionException {
        if (task.isSuccessful()) return task.getResult();
        if (task.isCanceled()) throw new CancellationException("Task is already canceled");
        throw new ExecutionException(task.getException());
    }
}
