package D6;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** Remote Config: the executor its work runs on and the custom signals set so far. */
public class f_2 {
    public final Executor c;
    public final Map<String, String> customSignals = new HashMap<>();

    public f_2(Executor executor) {
        this.c = executor;
    }
}
