/* Stand-in for Google Play services Tasks (an Android AAR that is not served here): a small working Task with real completion, listeners and await. */
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!trySetResult(result)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) {
        return task.finish(result, null, false);
    }

    public void setException(Exception e) {
        if (!trySetException(e)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetException(Exception e) {
        return task.finish(null, e, false);
    }

    void copyFrom(Task<TResult> other) {
        if (other.isCanceled()) task.finish(null, null, true);
        else if (other.getException() != null) task.finish(null, other.getException(), false);
        else task.finish(other.getResult(), null, false);
    }
}
