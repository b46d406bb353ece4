/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class Na_2 {
    public static void a(Na_2 target, I2_2 value) {
    }
}
