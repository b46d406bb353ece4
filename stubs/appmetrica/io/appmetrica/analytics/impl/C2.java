/* Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.C2 (the analytics SDK can't be had): plain system reads that take nothing outside the SDK. */
package io.appmetrica.analytics.impl;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;

public class C2 {
    public static Object c(e2_2 owner, UsageStatsManager manager) {
        return null;
    }

    public static Object b(ActivityManager manager) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }
}
