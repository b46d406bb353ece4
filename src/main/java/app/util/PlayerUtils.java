/*
 * Logs warnings with a throwable, and throws a message-less IllegalStateException when checkState
 * gets false.
 */
package app.util;

import android.util.Log;

public class PlayerUtils {
    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void checkState(boolean state) {
        if (!state) throw new IllegalStateException();
    }
}
