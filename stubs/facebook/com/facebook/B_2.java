// Stand-in for the Facebook SDK's com.facebook.B_2 (user settings; the SDK can't be had): automatic event logging,
// on unless the host turns it off, as in the SDK.
package com.facebook;

public final class B_2 {
    public static volatile boolean autoLogEnabled = true;

    public static boolean a() {
        return autoLogEnabled;
    }
}
