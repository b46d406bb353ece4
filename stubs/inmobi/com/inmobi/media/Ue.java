/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

import java.util.Map;

public class Ue {
    public static void a(Map.Entry entry) {
    }
}
