// Stand-in for a Flutter share plugin's object that the app's callbacks read (context and activity; the plugin
// can't be had).
package com.facebook;

import android.app.Activity;
import android.content.Context;

public class d_2 {
    public Context c;
    public Activity d;

    public d_2(Context context, Activity activity) {
        c = context;
        d = activity;
    }
}
