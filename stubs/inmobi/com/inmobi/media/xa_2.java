/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class xa_2 {
    public static void a(xa_2 target, Pe value) {
    }
}
