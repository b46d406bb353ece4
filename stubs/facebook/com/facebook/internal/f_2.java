/* Stand-in for the Facebook SDK's dialog fragment, renamed (the SDK can't be had): only the activity it is shown in. */
package com.facebook.internal;

import android.app.Activity;

public class f_2 {
    private final Activity activity;

    public f_2(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity_2() {
        return activity;
    }
}
