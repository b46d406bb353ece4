/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

import com.google.android.gms.appset.AppSetIdInfo;

public class B1_2 {
    public static void a(AppSetIdInfo info) {
    }
}
