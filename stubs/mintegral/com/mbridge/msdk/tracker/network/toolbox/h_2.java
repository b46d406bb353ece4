/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.tracker.network.toolbox;

/** The HTTP transport. */
public class h_2 {
}
