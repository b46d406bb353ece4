/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.config.component.common.metrics;

import com.mbridge.msdk.tracker.x_2;

import java.util.ArrayList;
import java.util.List;

/** The metrics singleton: the trackers registered with it, its extra settings, and whether it started. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public final List<x_2> trackers = new ArrayList<>();
    public Object extra;
    public boolean started;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(x_2 tracker) {
        trackers.add(tracker);
    }

    public void b(Object value) {
        extra = value;
    }

    public void d() {
        started = true;
    }
}
