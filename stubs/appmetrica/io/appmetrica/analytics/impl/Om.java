// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.Om (the SDK can't be had): the activity's screen name.
package io.appmetrica.analytics.impl;

import android.app.Activity;

public class Om {
    public static Object b(Activity activity) {
        return activity.getComponentName().getClassName();
    }
}
