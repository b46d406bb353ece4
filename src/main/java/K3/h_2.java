package K3;

import java.util.HashMap;
import java.util.Map;

/** Schedules the next upload attempt of each context; a forced schedule replaces a waiting one. */
public class h_2 {
    public final Map<E3.j, Integer> b = new HashMap<>();

    public synchronized void a(E3.j context, int attempt, boolean force) {
        if (force || !b.containsKey(context)) {
            b.put(context, attempt);
        }
    }
}
