// Stand-in for Mintegral's internal com.mbridge.msdk.config.component.pipeline.a_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.mbridge.msdk.config.component.pipeline;

public class a_2 {
    public static void c(a_2 target, com.mbridge.msdk.config.component.base.b_2 item) {
    }
}
