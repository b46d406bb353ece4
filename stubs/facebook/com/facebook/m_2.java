// Stand-in for the Facebook SDK's com.facebook.m_2 (FacebookSdk; the SDK can't be had): the SDK's state, set when
// the host initializes the SDK.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;

public final class m_2 {
    /** Enabled logging behaviours. */
    public static final HashSet a = new HashSet();
    /** The application id. */
    public static String c;
    /** The application context; null until the SDK is initialized. */
    public static Context h;

    /** The SDK's start in an app: its context, and the app id from the manifest's meta-data. */
    public static void sdkInitialize(Context context) {
        h = context.getApplicationContext();
        try {
            c = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
