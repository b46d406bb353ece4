package x5;

import java.util.HashMap;
import java.util.Map;

/**
 * A Firebase app: its name (b), its options (c), its data-collection default and the components its products registered with
 * it. Creating one registers it by name; dispose deletes it.
 */
public class g_2 {
    private static final Map<String, g_2> apps = new HashMap<>();

    public final String b;
    public final Map<String, String> c = new HashMap<>();
    public volatile Boolean dataCollectionDefaultEnabled;
    private final Map<Class<?>, Object> components;
    private boolean deleted;

    public g_2(String name, Map<Class<?>, Object> components) {
        b = name;
        this.components = components;
        synchronized (apps) {
            apps.put(name, this);
        }
    }

    public static g_2 e() {
        return f("[DEFAULT]");
    }

    public static g_2 f(String name) {
        synchronized (apps) {
            g_2 app = apps.get(name);
            if (app == null) throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            return app;
        }
    }

    /** Checks the app is still in use. */
    public void a() {
        synchronized (apps) {
            if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public Object c(Class<?> type) {
        return components.get(type);
    }

    public Boolean k() {
        a();
        return dataCollectionDefaultEnabled;
    }

    /** Deletes the app: it leaves the registry and refuses further use. */
    public void dispose() {
        synchronized (apps) {
            deleted = true;
            apps.remove(b, this);
        }
    }
}
