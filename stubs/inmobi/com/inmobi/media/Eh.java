/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; these internal calls end here. */
package com.inmobi.media;

import java.util.Set;

public class Eh {
    public static void a(Set set, o4 value) {
    }
}
