/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

public class Og {
    public static void a(String value) {
    }

    public static void b(String value) {
    }
}
