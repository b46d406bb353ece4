/*
 * Runnable whose kind, chosen at construction, picks one of four jobs, each using a long value and
 * an object. Kind 0 quits a handler thread and passes the value to N_2.MYwg$x8E. Kind 1 cancels a
 * pending call whose deadline passed, with a detailed message. Kind 2 unregisters a texture. Any
 * other kind records a view event in the tracked session, which may schedule a session timeout and
 * log the time spent on a view before saving the session.
 */
package app.runtime;

import app.checks.Checks;
import app.diagnostics.DetailsCollector;
import app.rpc.CallKeys;
import app.rpc.CallStatus;
import app.sessions.SessionRecord;
import app.tasks3.PendingCall;
import app.tracking.SessionTracker;

import android.content.Context;
import android.os.Bundle;

import com.facebook.B_2;

import internal.J.N_2;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.chromium.base.JavaHandlerThread;

public final class MultiTask implements Runnable {
    public final int kind;
    /**
     * Treated as a deadline in nanoseconds by kind 1, as a texture id by kind 2, and as an event
     * timestamp in milliseconds by the default kind.
     */
    public final long value;
    public final Object data;

    public MultiTask(long value, Object data, int kind) {
        this.kind = kind;
        this.value = value;
        this.data = data;
    }

    /**
     * Same as the other constructor with value and data swapped, so either argument order builds
     * the same task.
     */
    public MultiTask(Object data, long value, int kind) {
        this.kind = kind;
        this.value = value;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((JavaHandlerThread) data).a.quit();
                N_2.MYwg$x8E(value);
                return;
            case 1:
                DetailsCollector details = new DetailsCollector(17);
                PendingCall call = (PendingCall) data;
                call.stream.appendDetails(details);
                // The sign is printed separately, and the magnitude is split into whole seconds
                // and nine-digit nanoseconds: a value of -1500000000 gives deadline exceeded after
                // -1.500000000s.
                long abs = Math.abs(value);
                long remainderNanos = Math.abs(value) % TimeUnit.SECONDS.toNanos(1L);
                StringBuilder sb = new StringBuilder("deadline exceeded after ");
                if (value < 0) {
                    sb.append('-');
                }
                sb.append(abs / TimeUnit.SECONDS.toNanos(1L));
                sb.append(String.format(Locale.US, ".%09d", Long.valueOf(remainderNanos)));
                sb.append("s. ");
                // A missing resolution delay prints as 0.000000000; Locale.US keeps the decimal
                // separator a period whatever the device locale.
                Long delay = (Long) call.options.get(CallKeys.RESOLUTION_DELAY);
                sb.append(String.format(Locale.US, "Name resolution delay %.9f seconds. ", Double.valueOf(delay == null ? 0.0d : ((double) delay.longValue()) / PendingCall.nanosPerSecond)));
                sb.append(details);
                call.stream.cancel(CallStatus.DEADLINE_EXCEEDED.withDescription(sb.toString()));
                return;
            case 2:
                FlutterJNI flutterJNI = (FlutterJNI) data;
                // The texture is unregistered only while the engine is still attached; otherwise
                // the task does nothing.
                if (flutterJNI.isAttached()) {
                    flutterJNI.unregisterTexture(value);
                    return;
                }
                return;
            default: {
                // When no session exists, one is created with value as its start, so lastEventTime
                // always has a target.
                if (SessionTracker.currentSession == null) {
                    SessionTracker.currentSession = new SessionRecord(Long.valueOf(value), null);
                }
                SessionTracker.currentSession.lastEventTime = value;
                // When no activity is counted, a timeout task is scheduled under
                // SessionTracker.lock to run after the app settings' b seconds, or after 60
                // seconds when no settings are found.
                if (SessionTracker.activityCount.get() <= 0) {
                    com.facebook.a_2 timeoutTask = new com.facebook.a_2(this, 8);
                    synchronized (SessionTracker.lock) {
                        Checks.requireInitialized();
                        com.facebook.internal.n_2 appSettings = com.facebook.internal.p_2.b(com.facebook.m_2.c);
                        SessionTracker.pendingTask = SessionTracker.executor.schedule(timeoutTask, appSettings == null ? 60 : appSettings.b, TimeUnit.SECONDS);
                    }
                }
                long startTime = SessionTracker.viewStartTime;
                // Counts whole seconds since the view started, truncated: a start of 10000 ms and
                // a value of 13500 ms give 3, and an unset start gives 0, which suppresses the log
                // below.
                long seconds = startTime > 0 ? (value - startTime) / 1000 : 0L;
                String viewName = (String) data;
                Checks.requireInitialized();
                Context applicationContext = com.facebook.m_2.h;
                Checks.requireInitialized();
                String appId = com.facebook.m_2.c;
                Checks.requireNotNull(applicationContext, "context");
                com.facebook.internal.n_2 settings = com.facebook.internal.p_2.f(appId, false);
                // The time-spent event is logged only when settings exist with d set, at least one
                // second has passed and B_2.a() returns true.
                if (settings != null && settings.d && seconds > 0) {
                    com.facebook.appevents.l_2 logger = new com.facebook.appevents.l_2(applicationContext, null);
                    Bundle bundle = new Bundle(1);
                    bundle.putCharSequence("fb_aa_time_spent_view_name", viewName);
                    double timeSpent = (double) seconds;
                    if (B_2.a()) {
                        logger.d("fb_aa_time_spent_on_view", timeSpent, bundle, false, SessionTracker.currentSessionId());
                    }
                }
                // The session is saved whether or not the event was logged.
                SessionTracker.currentSession.save();
                return;
            }
        }
    }
}
