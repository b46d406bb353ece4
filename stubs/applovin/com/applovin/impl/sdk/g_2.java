/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.impl.sdk;

public class g_2 {
    public static void a(g_2 target) {
    }
}
