package app.events;

import java.util.ArrayList;

/** Receives items in batches. */
public interface BatchReceiver {
    void deliver(ArrayList<?> items);
}
