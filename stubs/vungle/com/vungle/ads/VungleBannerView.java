/* Stand-in for the Vungle/Liftoff SDK (not served here): the banner view, a plain View that loads its placement's ad
   under the rule of VungleAds.java; finishAd ends the ad (no more events). */
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBannerView extends FrameLayout {
    private final BaseAd ad;
    private final VungleAdSize adSize;
    private BannerAdListener adListener;
    public boolean finished;

    public VungleBannerView(Context context) {
        this(context, "", VungleAdSize.BANNER);
    }

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.adSize = adSize;
        ad = new BaseAd(context, placementId) {};
    }

    public VungleAdSize getAdSize() {
        return adSize;
    }

    public BannerAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(BannerAdListener listener) {
        adListener = listener;
        ad.setAdListener(listener);
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        finished = true;
        setAdListener(null);
    }
}
