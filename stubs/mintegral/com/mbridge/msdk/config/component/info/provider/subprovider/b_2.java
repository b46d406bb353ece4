// Stand-in for Mintegral's internal com.mbridge.msdk.config.component.info.provider.subprovider.b_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.mbridge.msdk.config.component.info.provider.subprovider;

public class b_2 {
    public static void a(b_2 target) {
    }
}
