/* Stand-in for Firebase Auth (not served here; sign-in is not rebuilt): one instance per app, holding its current user (f) and language code. */
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    public final x5.g_2 a;
    public volatile FirebaseUser f;
    public volatile String g;

    private FirebaseAuth(x5.g_2 app) {
        a = app;
    }

    public static FirebaseAuth getInstance(x5.g_2 app) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(app.b, name -> new FirebaseAuth(app));
        }
    }

    /** The language code set for the app's auth messages, or null. */
    public String a() {
        return g;
    }
}
