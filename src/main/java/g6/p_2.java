/*
 * The snapshot type n_2.c returns; it adds nothing to DocumentSnapshot.
 */
package g6;

import com.google.firebase.firestore.FirebaseFirestore;

import app.tasks4.DocumentSnapshot;
import model.Document;
import model.DocumentKey;

/** A document snapshot read through a g6.n_2 reference. */
public class p_2 extends DocumentSnapshot {
    /**
     * n_2.c passes null for a document that was not found, and false for hasPendingWrites.
     */
    public p_2(FirebaseFirestore firestore, DocumentKey key, Document document, boolean fromCache, boolean hasPendingWrites) {
        super(firestore, key, document, fromCache, hasPendingWrites);
    }
}
