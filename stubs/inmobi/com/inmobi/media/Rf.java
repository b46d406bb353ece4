/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

import java.lang.ref.WeakReference;

public class Rf {
    public static void a(WeakReference reference) {
    }
}
