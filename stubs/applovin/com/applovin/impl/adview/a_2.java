// Stand-in for AppLovin's internal com.applovin.impl.adview.a_2 (the SDK can't be had): only the members the app's merged runnables
// call, as plain steps that do nothing outside the SDK.
package com.applovin.impl.adview;

public class a_2 {
    public static void o(a_2 target, String first, String second) {
    }
}
