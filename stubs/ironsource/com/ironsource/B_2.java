/* Stand-in for the IronSource (LevelPlay) SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public class B_2 {
    public static void g(B_2 target, AdapterErrorType type, int code, String message) {
    }
}
