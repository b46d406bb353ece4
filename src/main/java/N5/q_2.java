package N5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.AsyncQueue;

/** The crash reporter's core: d when it started, p its worker queue (p.a), e the log lines kept for a report. */
public class q_2 {
    public final long d = System.currentTimeMillis();
    public final s_2 p = new s_2();
    public final List<String> e = Collections.synchronizedList(new ArrayList<>());

    /** Keeps a log line stamped with its time since start. */
    public void b(long timestamp, String message) {
        e.add(timestamp + " " + message);
    }

    /** The core's work queues; a is the common one. */
    public static class s_2 {
        public final AsyncQueue a = new AsyncQueue();
    }
}
