// Stand-in for Vungle's internal com.vungle.ads.internal.VungleInitializer (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.vungle.ads.internal;

public class VungleInitializer {
    public static void b(VungleInitializer target) {
    }
}
