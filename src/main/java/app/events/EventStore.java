package app.events;

import java.util.HashMap;

/** Queued app events: each app id's event state, by app id. */
public final class EventStore {
    public final HashMap entries;

    public EventStore(int capacity) {
        entries = new HashMap(capacity);
    }
}
