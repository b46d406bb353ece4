// Stand-in for the Facebook SDK's com.facebook.internal.p_2 (app settings manager; its server can't be had): a fetch
// finds the settings held for the app id, and holds defaults when there are none.
package com.facebook.internal;

import java.util.concurrent.ConcurrentHashMap;

public final class p_2 {
    public static final ConcurrentHashMap<String, n_2> settings = new ConcurrentHashMap<>();

    /** The settings fetched so far, or null. */
    public static n_2 b(String appId) {
        return appId == null ? null : settings.get(appId);
    }

    public static n_2 f(String appId, boolean forceRequery) {
        return appId == null ? null : settings.computeIfAbsent(appId, id -> new n_2());
    }
}
