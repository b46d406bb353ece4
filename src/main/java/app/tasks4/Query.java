package app.tasks4;

import com.google.firebase.firestore.FirebaseFirestore;

/** A query of a store; query is the path of the collection it reads (or the collection id of a group). */
public class Query {
    public final String query;
    public final FirebaseFirestore firestore;

    public Query(String query, FirebaseFirestore firestore) {
        this.query = query;
        this.firestore = firestore;
    }
}
