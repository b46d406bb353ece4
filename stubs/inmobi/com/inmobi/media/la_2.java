/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.inmobi.media;

public class la_2 {
    public static void a(gi ad, la_2 target, int code) {
    }

    public static void d(la_2 target) {
    }

    public static void a(la_2 target, c6_2 value) {
    }
}
