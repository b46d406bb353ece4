/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.impl.mediation.ads;

import android.app.Activity;
import android.view.ViewGroup;

public class MaxFullscreenAdImpl {
    public static void p(MaxFullscreenAdImpl ad, String adUnitId, String extras, Activity activity, ViewGroup container, androidx.lifecycle.p_2 owner) {
    }
}
