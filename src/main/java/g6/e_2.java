package g6;

import com.google.android.gms.tasks.Task;

import app.tasks4.CollectionQuery;

/** An aggregate query: count, sums and averages over what a query matches, read from the server. */
public class e_2 {
    public final CollectionQuery a;

    public e_2(CollectionQuery query) {
        a = query;
    }

    public Task<f_2> a() {
        return a.get(2).continueWith(task -> new f_2(task.getResult().snapshot.documents));
    }
}
