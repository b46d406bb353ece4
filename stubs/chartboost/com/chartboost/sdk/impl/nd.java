// Stand-in for Chartboost's internal com.chartboost.sdk.impl.nd (the SDK can't be had): the step the app's callbacks
// forward to does nothing outside the SDK.
package com.chartboost.sdk.impl;

public class nd {
    public void b() {
    }
}
