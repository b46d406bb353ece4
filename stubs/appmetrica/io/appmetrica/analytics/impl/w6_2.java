// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.w6_2 (the SDK can't be had): a filter of crashes.
package io.appmetrica.analytics.impl;

public interface w6_2 {
    boolean a(Throwable throwable);
}
