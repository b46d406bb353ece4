// Stand-in for the Facebook SDK's com.facebook.appevents.o_2 (persisted events by app; the SDK can't be had).
package com.facebook.appevents;

import java.util.HashMap;

public class o_2 {
    public final HashMap b = new HashMap();
}
