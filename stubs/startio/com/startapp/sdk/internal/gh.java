/* Stand-in for the Start.io SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.startapp.sdk.internal;

import android.content.Context;

import com.startapp.sdk.adsbase.SDKAdPreferences;

public class gh {
    public void b(Context context, String appId, String accountId, SDKAdPreferences preferences, Runnable onDone) {
    }
}
