// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.f2_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package io.appmetrica.analytics.impl;

public class f2_2 {
    public static void a(f2_2 target) {
    }
}
