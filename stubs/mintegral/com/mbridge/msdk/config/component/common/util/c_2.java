// Stand-in for Mintegral's internal com.mbridge.msdk.config.component.common.util.c_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.mbridge.msdk.config.component.common.util;

public class c_2 {
    public static void c(String first, String second) {
    }
}
