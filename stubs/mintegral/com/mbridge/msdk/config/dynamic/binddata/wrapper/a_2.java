// Stand-in for Mintegral's internal com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.mbridge.msdk.config.dynamic.binddata.wrapper;

public class a_2 {
    public static void a(d_2 target, String key, Object value) {
    }
}
