package app.channel;

import java.util.HashMap;
import java.util.Map;

/** A plugin's event channels: the cancel step of each stream handler, by channel name; teardown cancels them all. */
public class ChannelPlugin {
    public static final Map<String, Runnable> handlers = new HashMap<>();

    public void teardown() {
        for (Runnable cancel : handlers.values()) cancel.run();
    }
}
