/* Stand-in for the InMobi SDK (not served here): only the members the app calls; these internal calls end here. */
package com.inmobi.media;

import org.json.JSONObject;

public class gi {
    public static void a(gi target) {
    }

    public static void l(String value) {
    }

    public static void a(JSONObject json) {
    }

    public static void a(oi value) {
    }

    public static void b(oi value) {
    }

    public static void c(oi value) {
    }

    public static void a(gi target, boolean value) {
    }
}
