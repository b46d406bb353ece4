// Stand-in for Start.io's internal com.startapp.sdk.internal.o7_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.startapp.sdk.internal;

public class o7_2 {
    public static void a(o7_2 target) {
    }

    public static void a(Boolean value) {
    }
}
