package app.tasks4;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import core.ViewSnapshot;
import model.Document;

/** A runnable query: the documents of one collection, or of every collection with that id (a group). */
public class X_2 extends Query {
    public final boolean collectionGroup;

    public X_2(String query, boolean collectionGroup, FirebaseFirestore firestore) {
        super(query, firestore);
        this.collectionGroup = collectionGroup;
    }

    /** Runs the query; source 3 (cache) marks the result as read from the cache. */
    public Task<Z_2> c(int source) {
        try {
            List<Document> matches = new ArrayList<>();
            for (Document d : firestore.documents()) {
                if (d.isFoundDocument() && (collectionGroup ? d.key.collectionGroup() : d.key.parent()).equals(query)) {
                    matches.add(d);
                }
            }
            return Tasks.forResult(new Z_2(this, new ViewSnapshot(matches, source == 3), firestore));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
