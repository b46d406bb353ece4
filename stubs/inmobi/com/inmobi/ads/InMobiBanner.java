// Stand-in for InMobi's InMobiBanner (InMobi SDK): only what this build calls.
package com.inmobi.ads;

import kotlin.jvm.functions.Function0;

public class InMobiBanner {
    /** The SDK's deferred banner action: runs it. */
    public static void a(InMobiBanner banner, Function0<?> action) {
        action.invoke();
    }
}
