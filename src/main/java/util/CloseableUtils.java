package util;

import android.util.Log;

/** The store's log: level 1 debug, 2 warn; lines below level are dropped. */
public final class CloseableUtils {
    public static volatile int level = 2;

    private CloseableUtils() {
    }

    public static void log(int lineLevel, String tag, String format, Object... args) {
        if (lineLevel >= level) Log.println(lineLevel == 1 ? Log.DEBUG : Log.WARN, tag, String.format(format, args));
    }
}
