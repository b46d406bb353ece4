package remote;

/** The server side of the store, reached through channel. */
public class RemoteDatastore {
    public final FirestoreChannel channel;

    public RemoteDatastore(FirestoreChannel channel) {
        this.channel = channel;
    }
}
