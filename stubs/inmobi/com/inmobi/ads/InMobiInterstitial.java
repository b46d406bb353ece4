// Stand-in for InMobi's InMobiInterstitial (InMobi SDK): loads and shows under the rule of InMobiLoad.java.
package com.inmobi.ads;

import android.content.Context;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;
    private final InMobiLoad loader;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
        loader = new InMobiLoad(placementId, new InMobiLoad.Steps() {
            @Override public void fetched(AdMetaInfo info) { listener.onAdFetchSuccessful(InMobiInterstitial.this, info); }

            @Override public void fetchFailed(InMobiAdRequestStatus status) { listener.onAdFetchFailed(InMobiInterstitial.this, status); }

            @Override public void loaded(AdMetaInfo info) { listener.onAdLoadSucceeded(InMobiInterstitial.this, info); }

            @Override public void loadFailed(InMobiAdRequestStatus status) { listener.onAdLoadFailed(InMobiInterstitial.this, status); }
        });
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        loader.start();
    }

    public void load(byte[] markup) {
        // The markup is ignored for a plain load, unlike the InMobi SDK, which loads the ad from
        // that bid response.
        loader.start();
    }

    public PreloadManager getPreloadManager() {
        return loader;
    }

    public boolean isReady() {
        return loader.ready;
    }

    /**
     * No screen opens here and the callbacks run in one go, while the InMobi SDK shows a
     * full-screen ad first.
     */
    public void show() {
        boolean ready = loader.ready;
        loader.ready = false;
        InMobiLoad.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this);
                return;
            }
            listener.onAdDisplayed(this, loader.info);
            listener.onAdImpression(this);
            if (loader.placementId % 10 == 1) listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}
