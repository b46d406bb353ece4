/*
 * Keeps a query, a view snapshot and the store. getDocuments builds a new list on every call and
 * wraps each document of snapshot.documents as a DocumentSnapshot. Every entry shares the
 * snapshot's fromCache flag, while hasPendingWrites comes from each document itself.
 */
package app.tasks4;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import core.ViewSnapshot;
import model.Document;

/** What a query matched at one moment. */
public class QuerySnapshot {
    public final Query query;
    public final ViewSnapshot snapshot;
    public final FirebaseFirestore firestore;

    public QuerySnapshot(Query query, ViewSnapshot snapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.snapshot = snapshot;
        this.firestore = firestore;
    }

    public List<DocumentSnapshot> getDocuments() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Document d : snapshot.documents) {
            documents.add(new DocumentSnapshot(firestore, d.key, d, snapshot.fromCache, d.hasPendingWrites()));
        }
        return documents;
    }
}
