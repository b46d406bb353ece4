package x5;

import java.util.Map;

/** A Firebase app: its name (b) and the components its products registered with it. */
public class g_2 {
    public final String b;
    private final Map<Class<?>, Object> components;

    public g_2(String name, Map<Class<?>, Object> components) {
        b = name;
        this.components = components;
    }

    /** Checks the app is still in use; nothing in this host deletes an app. */
    public void a() {
    }

    public Object c(Class<?> type) {
        return components.get(type);
    }
}
