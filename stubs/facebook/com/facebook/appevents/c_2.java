// Stand-in for the Facebook SDK's com.facebook.appevents.c_2 (the SDK can't be had): starts the app-events manager.
package com.facebook.appevents;

public final class c_2 {
    public static volatile boolean started;

    public static void a() {
        started = true;
    }
}
