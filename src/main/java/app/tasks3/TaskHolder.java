package app.tasks3;

import scheduling.TaskHost;

/** Holds a task host for ActionRunnable kind 0, which posts the host's task 18 to the host's executor. */
public class TaskHolder {
    public final TaskHost host;

    public TaskHolder(TaskHost host) {
        this.host = host;
    }
}
