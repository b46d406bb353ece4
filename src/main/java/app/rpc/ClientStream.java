package app.rpc;

import app.diagnostics.DetailsCollector;

/** The transport's stream of a call. */
public interface ClientStream {
    void appendDetails(DetailsCollector details);

    void cancel(CallStatus status);
}
