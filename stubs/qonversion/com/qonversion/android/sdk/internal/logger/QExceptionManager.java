// Stand-in for Qonversion's internal com.qonversion.android.sdk.internal.logger.QExceptionManager (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.qonversion.android.sdk.internal.logger;

public class QExceptionManager {
    public static void a(QExceptionManager target) {
    }
}
