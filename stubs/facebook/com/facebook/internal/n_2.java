// Stand-in for the Facebook SDK's com.facebook.internal.n_2 (fetched app settings; the SDK can't be had).
package com.facebook.internal;

public class n_2 {
    /** Session timeout in seconds. */
    public int b = 60;
    /** Automatic logging of time spent on views. */
    public boolean d;
    /** Restrictive data rules, as JSON text. */
    public String j;
}
