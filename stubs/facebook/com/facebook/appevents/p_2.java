// Stand-in for the Facebook SDK's com.facebook.appevents.p_2 (one app's queued events; the SDK can't be had).
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

public class p_2 {
    public final ArrayList a = new ArrayList();

    /** The events to persist. */
    public List b() {
        return new ArrayList(a);
    }
}
