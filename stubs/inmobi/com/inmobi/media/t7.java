/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class t7 {
    public static void a(gi value) {
    }

    public static void a(Ff target, gi value) {
    }
}
