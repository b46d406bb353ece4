package app.tasks;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import app.tasks4.LocalCacheSettings;
import app.tasks4.PersistentCacheSettings;

/** The Firestore plugin: the stores it opened, one per app and database. */
public class FirestoreCache {
    public static final Map<FirebaseFirestore, FirestoreEntry> instances = new HashMap<>();

    /** The request's store, opened with the request's cache setting the first time it is asked for. */
    public static FirebaseFirestore getFirestore(FirestoreRequest request) {
        synchronized (instances) {
            for (Map.Entry<FirebaseFirestore, FirestoreEntry> entry : instances.entrySet()) {
                if (entry.getValue().appName.equals(request.appName)
                        && entry.getValue().databaseURL.equals(request.databaseURL)) {
                    return entry.getKey();
                }
            }
            FirebaseFirestore firestore = new FirebaseFirestore();
            if (request.persistenceEnabled != null) {
                firestore.j.cacheSettings = request.persistenceEnabled ? new PersistentCacheSettings() : new LocalCacheSettings();
            }
            instances.put(firestore, new FirestoreEntry(request.appName, request.databaseURL));
            return firestore;
        }
    }

    /** Drops the plugin's listeners after the stores were closed; this host opens none. */
    public void resetState() {
    }
}
