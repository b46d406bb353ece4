// Stand-in for Start.io's internal com.startapp.sdk.adsbase.d_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.startapp.sdk.adsbase;

public class d_2 {
    public static void a(d_2 target) {
    }
}
