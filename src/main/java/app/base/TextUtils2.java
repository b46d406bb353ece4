package app.base;

import android.content.Context;

/**
 * Process-wide values that the app's parts read at start; the Application sets them in onCreate.
 */
public final class TextUtils2 {
    public static Context applicationContext;

    private TextUtils2() {
    }
}
