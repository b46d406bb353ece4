/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class A0_2 {
    public static void a(A0_2 target) {
    }

    public static void b(A0_2 target) {
    }
}
