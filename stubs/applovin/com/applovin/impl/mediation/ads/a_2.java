/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.impl.mediation.ads;

import com.applovin.impl.f3_2;
import com.applovin.impl.sdk.l_2;
import com.applovin.mediation.MaxAdFormat;

public class a_2 {
    public static void b(String adUnitId, String adMarkup, MaxAdFormat format, String placement, l_2 sdk, String spaceName) {
    }

    /** Told by a native view tracker that a rendered native ad made its impression. */
    public interface a_3 {
        void a(f3_2 ad);
    }
}
