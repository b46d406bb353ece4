// Stand-in for Vungle's BaseAd (Vungle SDK): a placement's ad and its load, under the rule of VungleAds.java.
package com.vungle.ads;

import android.content.Context;

public abstract class BaseAd {
    protected final Context context;
    private final String placementId;
    private BaseAdListener adListener;
    boolean loaded;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * This stub builds the creative id from the placement id, while the real SDK reports the
     * creative of the loaded ad.
     */
    public String getCreativeId() {
        return "creative_" + placementId;
    }

    public BaseAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(BaseAdListener listener) {
        adListener = listener;
    }

    /**
     * This stub ignores adMarkup and fills any placement not starting with "nofill"; the real SDK
     * fetches the ad.
     */
    public void load(String adMarkup) {
        VungleAds.post(() -> {
            BaseAdListener listener = adListener;
            if (placementId.startsWith("nofill")) {
                if (listener != null) listener.onAdFailedToLoad(this, new VungleError(10001, "No ad available"));
                return;
            }
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }
}
