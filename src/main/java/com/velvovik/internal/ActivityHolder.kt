/*
 * Holds the current Activity as an application lifecycle callback. Each resume replaces the weak
 * reference, and a destroy clears it only when it is the held one.
 */
package com.velvovik.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the resumed Activity (weakly), or the one an ad was shown with. */
class ActivityHolder : Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so a write from a lifecycle callback is seen by readers on other threads.
     */
    @Volatile
    var activity: WeakReference<Activity>? = null

    override fun onActivityResumed(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity, so when an older Activity is destroyed after a newer one resumed,
        // the newer one stays held.
        if (this.activity?.get() === activity) this.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
