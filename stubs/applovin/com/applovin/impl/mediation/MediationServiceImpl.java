/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.impl.f5_2;
import com.applovin.impl.u4_2;

public class MediationServiceImpl {
    public static void f(MediationServiceImpl service, u4_2 ad, h_2 adapter, MaxAdapterParametersImpl parameters, f5_2 listener, Activity activity) {
    }
}
