/* Stand-in for the Start.io SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.startapp.sdk.adsbase;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd {
    public static void a(StartAppAd ad, AdEventListener listener, int code) {
    }
}
