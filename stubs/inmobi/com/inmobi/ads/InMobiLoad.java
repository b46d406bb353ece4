/*
 * Stand-in for the InMobi SDK (com.inmobi.ads, not served here). Rule for banner, interstitial and native ads: a load
 * answers on the main looper. Placement ids are numbers, so a negative placement id plays the part of the "nofill" ids
 * and gets InMobi's NO_FILL status; any other id loads. A load first fetches (AdMetaInfo: creative id
 * "creative_<placement id>", bid in USD CPM = the placement id's last three digits / 100), then loads;
 * getPreloadManager().preload() only fetches, its load() then loads. A shown interstitial answers displayed, impression,
 * rewards unlocked (only for a placement id ending in 1, the stand-in's rewarded placements) and dismissed; banners and
 * native media are plain Views.
 */
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

/** The fetch and load steps every InMobi ad shares. */
final class InMobiLoad implements PreloadManager {
    interface Steps {
        void fetched(AdMetaInfo info);

        void fetchFailed(InMobiAdRequestStatus status);

        void loaded(AdMetaInfo info);

        void loadFailed(InMobiAdRequestStatus status);
    }

    final long placementId;
    private final Steps steps;
    AdMetaInfo info;
    boolean ready;

    InMobiLoad(long placementId, Steps steps) {
        this.placementId = placementId;
        this.steps = steps;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private boolean fetch(boolean preload) {
        if (placementId < 0) {
            InMobiAdRequestStatus status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill");
            if (preload) steps.fetchFailed(status); else steps.loadFailed(status);
            return false;
        }
        info = new AdMetaInfo("creative_" + placementId, placementId % 1000 / 100.0);
        steps.fetched(info);
        return true;
    }

    /** A plain load: fetch, then load. */
    void start() {
        info = null;
        load();
    }

    @Override
    public void preload() {
        post(() -> fetch(true));
    }

    @Override
    public void load() {
        post(() -> {
            if (info != null || fetch(false)) {
                ready = true;
                steps.loaded(info);
            }
        });
    }
}
