// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.e_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package io.appmetrica.analytics.impl;

public class e_2 {
    public void a() {
    }
}
