package app.tracking;

import app.viewstate.TrackerState;

/** Tracks the views shown. */
public final class ViewTracker {
    public static TrackerState state;

    private ViewTracker() {
    }
}
