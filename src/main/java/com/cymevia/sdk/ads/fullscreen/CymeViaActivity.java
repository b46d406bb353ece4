package com.cymevia.sdk.ads.fullscreen;

import android.app.Activity;

/**
 * The activity a full-screen ad is shown in.
 */
public class CymeViaActivity extends Activity {

    /**
     * Closes the ad's activity (posted as a deferred action).
     */
    public static void close(CymeViaActivity activity) {
        activity.finish();
    }
}
