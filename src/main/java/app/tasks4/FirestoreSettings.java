package app.tasks4;

/** Store settings: cacheSettings is the local cache kind (null: persistenceEnabled says whether it persists). */
public class FirestoreSettings {
    public LocalCacheSettings cacheSettings;
    public boolean persistenceEnabled = true;
}
