/* Stand-in for Firebase Cloud Messaging (not served here): the default instance and its auto-init setting (on unless turned off). */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final AutoInit e = new AutoInit();

    public static FirebaseMessaging c() {
        return INSTANCE;
    }

    public void h(boolean enabled) {
        e.a = enabled;
    }

    public static class AutoInit {
        public volatile boolean a = true;

        public boolean s() {
            return a;
        }
    }
}
