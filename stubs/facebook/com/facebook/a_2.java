// Stand-in for the Facebook SDK's com.facebook.a_2 (a merged runnable; the SDK can't be had). Kind 8 is the session
// timeout: if no activity came back meanwhile, the current session is saved and closed.
package com.facebook;

import app.tracking.SessionTracker;

public final class a_2 implements Runnable {
    public final Object a;
    public final int b;

    public a_2(Object owner, int kind) {
        a = owner;
        b = kind;
    }

    @Override
    public void run() {
        if (b == 8 && SessionTracker.activityCount.get() <= 0 && SessionTracker.currentSession != null) {
            SessionTracker.currentSession.save();
            SessionTracker.currentSession = null;
        }
    }
}
