package app.futures;

/** Holds the task a computation completes. */
public class TaskHolder {
    public final Object task;

    public TaskHolder(Object task) {
        this.task = task;
    }
}
