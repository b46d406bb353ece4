// Stand-in for an obfuscated InMobi SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.inmobi.media;

import android.content.Context;

public class D1_2 {
    public static void a(Context context, D1_2 target) {
    }
}
