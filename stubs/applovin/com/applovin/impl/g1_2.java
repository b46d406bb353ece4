// Stand-in for AppLovin's internal com.applovin.impl.g1_2 (the SDK can't be had): only the members the app's merged runnables call,
// as plain steps that do nothing outside the SDK.
package com.applovin.impl;

import java.util.List;

public class g1_2 {
    public static void a(g1_2 target, List<?> items, s.q_2 callback) {
    }

    public static void b(g1_2 target, h1 item, s.q_2 callback) {
    }
}
