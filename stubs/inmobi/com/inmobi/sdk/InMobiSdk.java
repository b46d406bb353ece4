// Stand-in for InMobi's SDK start (InMobi SDK): answers on the main looper, ready unless the account id is missing.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        Error error = accountId == null || accountId.isEmpty() ? new Error("Account id is missing") : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(error));
    }
}
