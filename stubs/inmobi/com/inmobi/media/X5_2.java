/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

import org.json.JSONObject;

public class X5_2 {
    public static void a(X5_2 target) {
    }

    public static void a(X5_2 target, JSONObject json) {
    }
}
