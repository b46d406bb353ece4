/* Stand-in for Cloud Firestore's FirebaseFirestore (Firebase, not served here): a small working in-memory document store. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks4.ErrorCode;
import app.tasks4.FirestoreException;
import app.tasks4.FirestoreSettings;
import local.DocumentCache;
import model.Document;
import model.DocumentKey;
import model.Version;
import mutation.Mutation;

/**
 * One store. Documents live in memory; commit applies a list of writes all or none. k starts the client on
 * first use; j() terminates it, after which reads and writes fail; a() clears the documents while no client
 * runs; i(json) sets the collection groups to index.
 */
public class FirebaseFirestore {
    public final com.facebook.y_2 k = new com.facebook.y_2(this);
    public final UserDataReader h = new UserDataReader();
    public Sb.j m;
    public FirestoreSettings j = new FirestoreSettings();
    public final List<String> indexedGroups = new ArrayList<>();
    public volatile boolean terminated;
    private final DocumentCache store = new DocumentCache();
    private long lastMicros;

    /** Clears persistence: allowed before the client starts or after it is terminated. */
    public Task<Void> a() {
        if (k.d != null && !terminated) {
            return Tasks.forException(new FirestoreException(
                    "Persistence cannot be cleared while the firestore instance is running.", ErrorCode.FAILED_PRECONDITION));
        }
        store.clear();
        return Tasks.forResult(null);
    }

    /** Terminates the instance. */
    public Task<Void> j() {
        terminated = true;
        return Tasks.forResult(null);
    }

    /** Waits for pending writes; commits here are applied at once, so none are pending. */
    public Task<Void> l() {
        return Tasks.forResult(null);
    }

    /** Sets the index configuration, {"indexes":[{"collectionGroup":...,"fields":[...]}]}. */
    public Task<Void> i(String json) {
        List<String> groups = new ArrayList<>();
        try {
            JSONArray indexes = new JSONObject(json).optJSONArray("indexes");
            for (int n = 0; indexes != null && n < indexes.length(); n++) {
                groups.add(indexes.getJSONObject(n).getString("collectionGroup"));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Failed to parse index configuration", e);
        }
        k.C();
        synchronized (indexedGroups) {
            indexedGroups.clear();
            indexedGroups.addAll(groups);
        }
        return Tasks.forResult(null);
    }

    /** The document at a slash-separated path with an even number of segments. */
    public g6.n_2 d(String path) {
        if (path == null) throw new NullPointerException("Provided document path must not be null.");
        int segments = path.split("/").length;
        if (path.isEmpty() || segments % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + path + " has " + segments);
        }
        k.C();
        return new g6.n_2(new m6.h_2(path), this);
    }

    public void k(g6.n_2 document) {
        if (document.firestore != this) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
    }

    public synchronized Document read(DocumentKey key) {
        checkRunning();
        return store.get(key);
    }

    /** Whether a read with this source (3: cache) is served from the cache, as every read is while the network is off. */
    public boolean fromCache(int source) {
        k.C();
        return source == 3 || !k.d.networkEnabled;
    }

    public synchronized List<Document> documents() {
        checkRunning();
        return store.all();
    }

    /** Applies the writes in order, all or none: a write whose precondition fails fails the whole commit. */
    public synchronized Task<Void> commit(List<?> writes) {
        try {
            checkRunning();
            lastMicros = Math.max(lastMicros + 1, System.currentTimeMillis() * 1000);
            Version version = new Version(lastMicros / 1_000_000, (int) (lastMicros % 1_000_000) * 1000);
            Map<DocumentKey, Document> changed = new HashMap<>();
            for (Object write : writes) {
                Mutation mutation = (Mutation) write;
                Document before = changed.containsKey(mutation.key) ? changed.get(mutation.key) : store.get(mutation.key);
                if (!mutation.preconditionHolds(before)) {
                    return Tasks.forException(before.isFoundDocument()
                            ? new FirestoreException("Document already exists: " + mutation.key, ErrorCode.FAILED_PRECONDITION)
                            : new FirestoreException("No document to update: " + mutation.key, ErrorCode.NOT_FOUND));
                }
                changed.put(mutation.key, mutation.applyTo(before, version, false));
                if (app.screens.LogSettings.level == 1) android.util.Log.d("Firestore", "Commit " + mutation.getClass().getSimpleName() + " " + mutation.key.path);
            }
            for (Document document : changed.values()) store.put(document);
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private void checkRunning() {
        k.C();
        k.d.e();
    }
}
