/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class d_2 {
    public static void b(Y9.a_2 block) {
    }
}
