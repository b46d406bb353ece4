package app.tasks;

/**
 * Which store a plugin call is for: the Firebase app's name and the database, with the cache
 * setting the app asked for (null leaves the store's default).
 */
public class FirestoreRequest {
    public final String appName;
    public final String databaseURL;
    public final Boolean persistenceEnabled;

    public FirestoreRequest(String appName, String databaseURL, Boolean persistenceEnabled) {
        this.appName = appName;
        this.databaseURL = databaseURL;
        this.persistenceEnabled = persistenceEnabled;
    }
}
