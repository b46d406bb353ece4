// Stand-in for an obfuscated ironSource (LevelPlay) SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class pe {
    public static void g(Ie target) {
    }

    public static void i(IronSourceError error) {
    }

    public static void h(ge target) {
    }
}
