// Stand-in for Start.io's internal com.startapp.sdk.internal.o8_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.startapp.sdk.internal;

public class o8_2 {
    public static void a(java.util.concurrent.atomic.AtomicReference<?> reference, Object value) {
    }
}
