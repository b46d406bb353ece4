// Stand-in for the Facebook SDK's com.facebook.internal.c_2 (attribution identifiers; the SDK can't be had). No
// advertising-id provider is installed here, so ad tracking is not limited.
package com.facebook.internal;

import android.content.Context;

public class c_2 {
    /** Limit ad tracking. */
    public boolean d;

    public static c_2 b(Context context) {
        return context == null ? null : new c_2();
    }
}
