/* Stand-in for the Start.io SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.startapp.sdk.ads.banner;

public class BannerRequest {
    public interface Callback {
    }

    public static void e(BannerRequest request, Callback callback, int code) {
    }
}
