/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class Z_2 {
    public static void a(Z_2 target, W_2 value) {
    }
}
