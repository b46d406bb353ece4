/* Stand-in for the Vungle/Liftoff SDK (not served here): the banner view, a plain View as the ad-network rule says. */
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBannerView extends FrameLayout {
    public VungleBannerView(Context context) {
        super(context);
    }
}
