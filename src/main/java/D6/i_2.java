package D6;

import java.util.HashMap;
import java.util.Map;

/**
 * A remote-config instance: fetch timeout and minimum fetch interval (seconds), the last fetch
 * (time in ms, status: -1 success, 0 none yet, 1 failure, 2 throttled) and the active values.
 */
public class i_2 {
    public long c = 60;
    public long d = 43200;
    public long e = -1;
    public int f;
    public final Map<String, o_2> g = new HashMap<>();

    public Map<String, o_2> b() {
        return g;
    }
}
