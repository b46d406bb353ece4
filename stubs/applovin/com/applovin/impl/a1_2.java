// Stand-in for AppLovin's internal com.applovin.impl.a1_2 (the SDK can't be had): only the members the app's merged runnables call,
// as plain steps that do nothing outside the SDK.
package com.applovin.impl;

import android.app.Activity;

public class a1_2 {
    public static void b(a1_2 target, w0_2 ad, Activity activity) {
    }
}
