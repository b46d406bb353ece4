/*
 * Adds nothing to QuerySnapshot: its one constructor passes the query, view snapshot and store
 * straight to the parent.
 */
package app.tasks4;

import com.google.firebase.firestore.FirebaseFirestore;

import core.ViewSnapshot;

/** The result of running a CollectionQuery. */
public class CollectionQuerySnapshot extends QuerySnapshot {
    public CollectionQuerySnapshot(Query query, ViewSnapshot snapshot, FirebaseFirestore firestore) {
        super(query, snapshot, firestore);
    }
}
