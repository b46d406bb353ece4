/* Stand-in for the Start.io SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.startapp.sdk.ads.banner.bannerstandard;

import com.startapp.sdk.internal.g7_2;

public class BannerStandard {
    public static void e(BannerStandard banner, g7_2 listener, int code) {
    }
}
