/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
    public static void d(AppLovinFullscreenActivity activity) {
    }
}
