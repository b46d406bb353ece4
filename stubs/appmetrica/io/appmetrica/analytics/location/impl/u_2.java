/* Stand-in for AppMetrica's internal io.appmetrica.analytics.location.impl.u_2 (the analytics SDK can't be had): a plain step that reads nothing outside the SDK. */
package io.appmetrica.analytics.location.impl;

import android.location.LocationManager;

public class u_2 {
    public static Object a(u_2 owner, LocationManager manager) {
        return null;
    }
}
