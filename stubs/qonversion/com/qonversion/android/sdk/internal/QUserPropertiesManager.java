// Stand-in for Qonversion's internal com.qonversion.android.sdk.internal.QUserPropertiesManager (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.qonversion.android.sdk.internal;

public class QUserPropertiesManager {
    public static void a(QUserPropertiesManager target) {
    }
}
