package app.executor;

import android.os.StrictMode;

/** What the threads of an executor run with: a thread priority and, if captured, a StrictMode policy. */
public class PriorityThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
