package j6;

import com.google.firebase.firestore.FirebaseFirestore;

import util.AsyncQueue;

/**
 * A store's client: e() checks it still runs, d queues its work, setIndexAutoCreationEnabled turns
 * automatic index creation on or off.
 */
public class o_2 {
    public final FirebaseFirestore a;
    public final AsyncQueue d = new AsyncQueue();
    public volatile boolean networkEnabled = true;
    public volatile boolean indexAutoCreation;

    public o_2(FirebaseFirestore firestore) {
        this.a = firestore;
    }

    public void e() {
        if (a.terminated) throw new IllegalStateException("The client has already been terminated");
    }

    public void setIndexAutoCreationEnabled(boolean enabled) {
        e();
        indexAutoCreation = enabled;
    }
}
