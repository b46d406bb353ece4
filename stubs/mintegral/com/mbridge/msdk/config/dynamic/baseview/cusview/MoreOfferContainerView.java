// Stand-in for Mintegral's internal com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.mbridge.msdk.config.dynamic.baseview.cusview;

public class MoreOfferContainerView {
    public static void b(MoreOfferContainerView target) {
    }
}
