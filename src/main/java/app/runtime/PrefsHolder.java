/*
 * Loads the default SharedPreferences once, during class initialization, while a ScopedAccess
 * scope is open. The scope is closed on both success and failure. If closing fails after a lookup
 * error, the close error is attached as suppressed and the original error is rethrown.
 */
package app.runtime;

import app.base.AppGlobals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class PrefsHolder {
    public static final SharedPreferences defaultPrefs;

    static {
        ScopedAccess scope = ScopedAccess.open();
        SharedPreferences prefs;
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(AppGlobals.applicationContext);
        } catch (Throwable e) {
            try {
                scope.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        scope.close();
        defaultPrefs = prefs;
    }
}
