package app.tracking;

import app.sessions.SessionRecord;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's usage session: the current session, the activities in the foreground and the session timeout. */
public final class SessionTracker {
    public static volatile SessionRecord currentSession;
    public static final AtomicInteger activityCount = new AtomicInteger();
    public static final Object lock = new Object();
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "session-timeout");
        thread.setDaemon(true);
        return thread;
    });
    public static ScheduledFuture pendingTask;
    /** When the view now showing appeared, in ms; 0 when none is known. */
    public static volatile long viewStartTime;

    private SessionTracker() {
    }

    public static UUID currentSessionId() {
        SessionRecord session = currentSession;
        return session != null ? session.sessionId : null;
    }
}
