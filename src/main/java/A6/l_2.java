/*
 * Applies a batch of custom-signal changes when run as a Callable, using a as the Remote Config
 * instance and b as the signals to apply.
 */
package A6;

import java.util.Map;
import java.util.concurrent.Callable;

/** Sets Remote Config custom signals (kind 2): a null value removes its key. */
public class l_2 implements Callable<Object> {
    public final int kind;
    public final Object a, b;

    public l_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public Object call() {
        Map<String, String> stored = ((D6.f_2) a).customSignals;
        // Holding the stored map's lock for the whole loop means any code that locks the same map
        // sees the batch either unapplied or fully applied.
        synchronized (stored) {
            for (Map.Entry<String, String> entry : ((D6.c_2) b).a.entrySet()) {
                // For example, a batch of {"x": null, "y": "1"} removes x, sets y to "1", and
                // leaves other keys alone.
                if (entry.getValue() == null) stored.remove(entry.getKey());
                else stored.put(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }
}
