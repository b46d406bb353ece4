/* Stand-in for Firebase Auth (not served here; sign-in is not rebuilt): one instance per app, holding its current user (f) and language code; an ID token is made from the user's id and the time it was asked for. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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

    /** The ID token of the signed-in user. */
    public Task<F5.k> i(FirebaseUser user, boolean forceRefresh) {
        if (user == null || user != f) {
            return Tasks.forException(new IllegalStateException("The user is not signed in to this app."));
        }
        return Tasks.forResult(new F5.k(user.a + "." + System.currentTimeMillis()));
    }
}
