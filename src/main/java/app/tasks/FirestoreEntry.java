package app.tasks;

/** What the plugin keeps about a store it opened: the app and database it belongs to. */
public class FirestoreEntry {
    public final String appName;
    public final String databaseURL;

    public FirestoreEntry(String appName, String databaseURL) {
        this.appName = appName;
        this.databaseURL = databaseURL;
    }
}
