// Stand-in for the Facebook SDK's com.facebook.appevents.j (the event queue; its server can't be had): events wait in
// the store; a flush hands them on, and with no server here they go no further.
package com.facebook.appevents;

import app.events.EventStore;

public final class j {
    public static volatile EventStore a = new EventStore(20);
    /** The scheduled flush, if any. */
    public static Object c;
    public static int lastFlushReason;

    /** Adds an event for an app id. */
    public static void add(b_2 key, Object event) {
        EventStore store = a;
        synchronized (store) {
            p_2 state = (p_2) store.entries.computeIfAbsent(key, k -> new p_2());
            state.a.add(event);
        }
    }

    /** Flushes the queued events. */
    public static void a(int reason) {
        lastFlushReason = reason;
        EventStore store = a;
        synchronized (store) {
            store.entries.clear();
        }
    }
}
