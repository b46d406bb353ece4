// Stand-in for Start.io's internal com.startapp.sdk.adsbase.c_2 (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.startapp.sdk.adsbase;

public class c_2 {
    public void d() {
    }
}
