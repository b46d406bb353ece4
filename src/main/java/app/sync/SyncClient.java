package app.sync;

/** A client that can be closed. */
public interface SyncClient {
    void close();
}
