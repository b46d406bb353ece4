/* The app's own code under an obfuscated name in the Facebook SDK's package. The minified app merged two parts
 * into it: Cloud Firestore's client provider, and the ad SDK's context service. */
package com.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velvovik.internal.ActivityHolder;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.ContextService;
import java.lang.ref.WeakReference;

/**
 * As a client provider: starts a store's client on first use (C()); d is that client.
 * As the ad SDK's context service: the application context, itself a Context, and the resumed
 * Activity that the tracker `e` keeps.
 */
public class y_2 extends ContextWrapper implements ContextService {
    public final FirebaseFirestore a;
    public volatile j6.o_2 d;
    public final ActivityHolder e = new ActivityHolder();

    public y_2(FirebaseFirestore firestore) {
        super(null);
        this.a = firestore;
    }

    public y_2() {
        this(null);
    }

    public synchronized void C() {
        if (d == null) d = new j6.o_2(a);
    }

    /** Binds the application once and starts tracking its Activities. */
    public synchronized void attach(Application app) {
        if (getBaseContext() == null) {
            attachBaseContext(app);
            app.registerActivityLifecycleCallbacks(e);
        }
    }

    /** Starts the ad SDK. */
    public void initialize(Application app) {
        ServiceLocator.INSTANCE.initialize(app);
    }

    @Override
    public Context getContext() {
        return getBaseContext();
    }

    public Application getApplication() {
        return (Application) getBaseContext();
    }

    public Application application() { return getApplication(); }

    public Context appContext() { return getContext(); }

    public Context get() { return getContext(); }

    @Override
    public Activity getActivity() {
        WeakReference<Activity> ref = e.getActivity();
        Activity activity = ref == null ? null : ref.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public Activity activity() { return getActivity(); }
}
