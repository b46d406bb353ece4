package A6;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** A messaging service: the intents it has handled, in order. */
public class k {
    public final List<Intent> handled = new ArrayList<>();

    public void b(Intent intent) {
        synchronized (handled) {
            handled.add(intent);
        }
    }
}
