package app.status;

/** A listener for the application's state; kind picks which. */
public final class StatusListener {
    public final int kind;

    public StatusListener(int kind) {
        this.kind = kind;
    }
}
