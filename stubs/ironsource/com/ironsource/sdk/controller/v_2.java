// Stand-in for ironSource's internal com.ironsource.sdk.controller.v_2 (the SDK can't be had): the step the app's
// callbacks forward to does nothing outside the SDK.
package com.ironsource.sdk.controller;

import com.ironsource.x8_2;

public class v_2 {
    public static void d(v_2 target) {
    }

    public static void c(v_2 controller, x8_2 message) {
    }
}
