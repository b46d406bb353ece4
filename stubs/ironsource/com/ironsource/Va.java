/* Stand-in for the IronSource (LevelPlay) SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.ironsource;

public class Va {
    public static void u(Va target, long value) {
    }
}
