package app.viewstate;

/** The view tracker's state. */
public final class TrackerState {
}
