/*
 * Pairs a document key with the store it belongs to; both fields are final and set once by the
 * constructor.
 */
package app.tasks4;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocumentKey;

/** Names one document of a store. */
public class DocumentReference {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;

    public DocumentReference(DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }
}
