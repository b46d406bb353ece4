// Stand-in for Mintegral's internal com.mbridge.msdk.config.component.style.StyleCpt (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.mbridge.msdk.config.component.style;

public class StyleCpt {
    public static void g(StyleCpt target) {
    }
}
