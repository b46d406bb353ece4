package app.base;

import android.content.Context;

/**
 * Process-wide values that the app's parts read at start; the Application sets them in onCreate.
 */
public final class AppGlobals {
    public static Context applicationContext;

    private AppGlobals() {
    }
}
