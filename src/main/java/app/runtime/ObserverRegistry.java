package app.runtime;

import java.util.ArrayList;

/** Observers, in the order added; a slot is nulled when an observer is removed during iteration. */
public final class ObserverRegistry {
    public final ArrayList observers = new ArrayList();
    public int iterationDepth;
    public boolean needsCompact;

    /** Adds the observer unless it is null or already there. */
    public boolean addObserver(Object observer) {
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        observers.add(observer);
        return true;
    }
}
