package app.tasks4;

import com.google.firebase.firestore.FirebaseFirestore;

import core.ViewSnapshot;

/** The result of running an X_2 query. */
public class Z_2 extends QuerySnapshot {
    public Z_2(Query query, ViewSnapshot snapshot, FirebaseFirestore firestore) {
        super(query, snapshot, firestore);
    }
}
