/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.foundation.same.report;

/** A report listener the tracker is given. */
public class n_2 {
}
