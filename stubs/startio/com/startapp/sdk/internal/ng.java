// Stand-in for Start.io's internal com.startapp.sdk.internal.ng (the SDK can't be had): keeps the app set id it is given.
package com.startapp.sdk.internal;

import com.google.android.gms.appset.AppSetIdInfo;

public class ng {
    public static volatile String appSetId;

    public static void a(AppSetIdInfo info) {
        appSetId = info.getId();
    }
}
