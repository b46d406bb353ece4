package K3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the events of a context: a hands them to the backend (e, the events delivered so far),
 * d schedules a later attempt.
 */
public class g_2 {
    public final Context a;
    public final L3.d_2 c;
    public final h_2 d;
    public final List<Long> e = new ArrayList<>();
    public final M3.c_2 f;

    public g_2(Context context, L3.i_2 store, h_2 scheduler) {
        a = context;
        c = store;
        d = scheduler;
        f = store;
    }

    public void a(E3.j context, int attempt) {
        List<Long> events = (List<Long>) f.n(() -> c.b(context));
        synchronized (e) {
            e.addAll(events);
        }
    }
}
