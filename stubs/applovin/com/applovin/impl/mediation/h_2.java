/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.impl.f5_2;
import com.applovin.impl.u4_2;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

public class h_2 {
    public static void l(h_2 adapter, MaxSignalProvider provider, MaxAdapterSignalCollectionParameters parameters, Activity activity, f5_2 listener, u4_2 ad) {
    }
}
