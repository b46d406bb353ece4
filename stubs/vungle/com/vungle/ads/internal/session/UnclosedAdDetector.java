// Stand-in for Vungle's internal com.vungle.ads.internal.session.UnclosedAdDetector (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.vungle.ads.internal.session;

public class UnclosedAdDetector {
    public static void c(UnclosedAdDetector target) {
    }
}
