package app.tracing;

/** The tracing level. */
public final class TraceState {
    public static int level;

    private TraceState() {
    }
}
