package app.tasks3;

import app.rpc.ClientStream;

import java.util.HashMap;

/** A call in flight: its stream and its options. */
public final class PendingCall {
    public static final double nanosPerSecond = 1e9;
    public final ClientStream stream;
    public final HashMap options = new HashMap();

    public PendingCall(ClientStream stream) {
        this.stream = stream;
    }
}
