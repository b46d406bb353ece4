package util;

import android.util.Log;

import java.util.Collections;
import java.util.List;

/** The store's log (level 1 debug, 2 warn; lines below level are dropped), and small collection helpers. */
public final class StoreLog {
    public static volatile int level = 2;

    private StoreLog() {
    }

    public static boolean isDebugEnabled() {
        return level <= 1;
    }

    public static void log(int lineLevel, String tag, String format, Object... args) {
        if (lineLevel >= level) Log.println(lineLevel == 1 ? Log.DEBUG : Log.WARN, tag, String.format(format, args));
    }

    /** A read-only list of the one element. */
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
