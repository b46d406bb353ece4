// Stand-in for the Facebook SDK's com.facebook.internal.m_2 (gatekeepers; their server can't be had): with no
// gatekeepers fetched, each key reads as its default.
package com.facebook.internal;

public final class m_2 {
    public static boolean b(String name, String appId, boolean defaultValue) {
        return defaultValue;
    }
}
