/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.impl.sdk;

public class m_2 {
    /** The package name the SDK reports. */
    private static String j;

    public static void b(m_2 target, String name, int value, String extra) {
    }
}
