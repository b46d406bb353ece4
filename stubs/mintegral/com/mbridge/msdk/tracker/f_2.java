/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.tracker;

/** Decides whether an event is kept. */
public interface f_2 {
    boolean a(e_2 log);
}
