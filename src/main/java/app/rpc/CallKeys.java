package app.rpc;

/** Keys of a call's options. */
public final class CallKeys {
    /** How long name resolution delayed the call, in ns (a Long). */
    public static final String RESOLUTION_DELAY = "nameResolutionDelay";

    private CallKeys() {
    }
}
