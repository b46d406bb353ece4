package F8;

/** The Crashlytics plugin. */
public class f_2 {
    /** Collection follows the app's data-collection default, and is on when the app sets none. */
    public static boolean a(f_2 plugin, x5.g_2 app) {
        Boolean enabled = app.k();
        return enabled == null || enabled;
    }
}
