/* Stand-in for the Ogury SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.ogury.ad.internal;

public class ui {
    public static void a(ui target, long value) {
    }
}
