/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.config.component.base;

import java.util.Map;

/** A component: b(map) hands it its settings, d() starts it; f is its id. */
public class a_2 {
    protected String f;
    public Map<String, Object> settings;
    public boolean started;

    public void b(Map<String, Object> map) {
        settings = map;
    }

    public void d() {
        started = true;
    }
}
