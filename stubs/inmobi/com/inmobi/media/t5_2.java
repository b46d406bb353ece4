/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class t5_2 {
    public static void a(t5_2 target, Throwable error) {
    }
}
