package app.player;

import android.os.SystemClock;

import app.source.PeriodKey;

import java.util.ArrayList;
import java.util.List;

/** The player's analytics: the events sent to its listeners, each as {event time, event flag, payload}. */
public class EventCollector {
    public final PeriodTracker periodTracker = new PeriodTracker();
    public final List<Object[]> events = new ArrayList<>();

    public EventTime eventTimeFor(PeriodKey periodId) {
        return new EventTime(SystemClock.elapsedRealtime(), periodId);
    }

    public void send(EventTime time, int flag, Object payload) {
        synchronized (events) {
            events.add(new Object[] {time, flag, payload});
        }
    }

    /** The media periods the player plays and reads. */
    public static class PeriodTracker {
        public volatile Object readingPeriodId;
    }

    public static class EventTime {
        public final long realtimeMs;
        public final PeriodKey periodId;

        public EventTime(long realtimeMs, PeriodKey periodId) {
            this.realtimeMs = realtimeMs;
            this.periodId = periodId;
        }
    }
}
