/* Stand-in for Firebase Auth (not served here; sign-in is not rebuilt): one instance per app, holding its current user (f) and language code. */
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import authprovider.InternalAuthProvider;
import authprovider.TokenRefresher;

/** d holds the ID-token listeners, x refreshes tokens while any listen. */
public class FirebaseAuth implements InternalAuthProvider {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    public final x5.g_2 a;
    public volatile FirebaseUser f;
    public volatile String g;
    public final List<Runnable> d = new CopyOnWriteArrayList<>();
    public TokenRefresher x;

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
