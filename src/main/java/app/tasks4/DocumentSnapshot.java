/*
 * Holds one read together with its key, its store and two flags: whether the read came from the
 * cache and whether local writes are still pending. Both exists and getData test document for
 * null, so a missing document gives false and a null map.
 */
package app.tasks4;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

import model.Document;
import model.DocumentKey;

/** A document as read at one moment; document is null when it does not exist. */
public class DocumentSnapshot {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;
    public final Document document;
    public final boolean fromCache;
    public final boolean hasPendingWrites;

    public DocumentSnapshot(FirebaseFirestore firestore, DocumentKey key, Document document, boolean fromCache,
            boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.document = document;
        this.fromCache = fromCache;
        this.hasPendingWrites = hasPendingWrites;
    }

    public boolean exists() {
        return document != null;
    }

    public Map<String, Object> getData() {
        return document == null ? null : document.data;
    }
}
