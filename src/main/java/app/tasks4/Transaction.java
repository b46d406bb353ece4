/*
 * Holds only the store the transaction runs against, set once by the constructor.
 */
package app.tasks4;

import com.google.firebase.firestore.FirebaseFirestore;

/** A transaction on a store. */
public class Transaction {
    public final FirebaseFirestore firestore;

    public Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }
}
