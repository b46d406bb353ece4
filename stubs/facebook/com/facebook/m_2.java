// Stand-in for the Facebook SDK's com.facebook.m_2 (FacebookSdk; the SDK can't be had): the SDK's state, set when
// the host initializes the SDK.
package com.facebook;

import android.content.Context;

import java.util.HashSet;

public final class m_2 {
    /** Enabled logging behaviours. */
    public static final HashSet a = new HashSet();
    /** The application id. */
    public static String c;
    /** The application context; null until the SDK is initialized. */
    public static Context h;
}
