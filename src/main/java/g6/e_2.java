package g6;

import com.google.android.gms.tasks.Task;

import app.tasks4.X_2;

/** An aggregate query: count, sums and averages over what a query matches, read from the server. */
public class e_2 {
    public final X_2 a;

    public e_2(X_2 query) {
        a = query;
    }

    public Task<f_2> a() {
        return a.c(2).continueWith(task -> new f_2(task.getResult().snapshot.documents));
    }
}
