/*
 * Gathers set writes in a list and commits them to Firestore as one batch. After f() has been
 * called, any later j() or f() call throws IllegalStateException.
 */
package F0;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Map;

import app.tasks4.SetOptions;
import g6.n_2;

/** A write batch: writes gather in e and are committed together, all or none, by f(). */
public class b_2 {
    public final FirebaseFirestore c;
    public final ArrayList<Object> e = new ArrayList<>();
    /**
     * Only f() sets this flag, and it is never cleared.
     */
    private boolean committed;

    public b_2(FirebaseFirestore firestore) {
        this.c = firestore;
    }

    public void q() {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
    }

    public b_2 j(n_2 document, Map<String, Object> data, SetOptions options) {
        c.k(document);
        q();
        e.add(options.mutation(document.a, data));
        return this;
    }

    public Task<Void> f() {
        q();
        // The flag is set before the commit starts, so a second f() throws even if this commit
        // later fails.
        committed = true;
        // An empty batch skips Firestore entirely and returns a task that has already succeeded.
        return e.isEmpty() ? Tasks.forResult(null) : c.commit(e);
    }
}
