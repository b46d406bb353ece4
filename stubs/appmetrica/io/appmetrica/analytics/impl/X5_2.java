/* Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.X5_2 (the analytics SDK can't be had): a plain step that does nothing outside the SDK. */
package io.appmetrica.analytics.impl;

public class X5_2 {
    public static void a(X5_2 owner) {
    }
}
