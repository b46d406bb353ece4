/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.inmobi.media;

public class a2_2 {
    public static void a(a2_2 target, gi ad, int code) {
    }

    public static void e(a2_2 target) {
    }

    public static void a(a2_2 target, c6_2 value) {
    }
}
