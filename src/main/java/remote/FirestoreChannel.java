package remote;

import credentials.AuthCredentialsProvider;

/** The connection's credentials; calls on it hold lock. */
public class FirestoreChannel {
    public final AuthCredentialsProvider authProvider;
    public final Object lock = new Object();

    public FirestoreChannel(AuthCredentialsProvider authProvider) {
        this.authProvider = authProvider;
    }
}
