/* Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.C2 (the analytics SDK can't be had): a plain step that reads nothing outside the SDK. */
package io.appmetrica.analytics.impl;

import android.app.usage.UsageStatsManager;

public class C2 {
    public static Object c(e2_2 owner, UsageStatsManager manager) {
        return null;
    }
}
