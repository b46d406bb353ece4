/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.tracker;

/** One tracked event. */
public class e_2 {
    public final String name;

    public e_2(String name) {
        this.name = name;
    }
}
