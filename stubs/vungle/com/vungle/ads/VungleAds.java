/*
 * Stand-in for the Vungle/Liftoff SDK (com.vungle.ads, not served here). Rule for every ad: load answers on the main
 * looper, loaded for any placement id except one starting with "nofill", which gets Vungle's no-fill error (10001);
 * creative ids are "creative_<placement id>". play answers start, impression, reward (rewarded ads) and end; a native ad
 * reports its impression when its views are registered and a click on them performs its call to action. Banners and
 * media are plain Views. Placements come from the ids (internal.ConfigManager); bid tokens are made from the app's package.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.vungle.ads.internal.ConfigManager;
import com.vungle.ads.internal.model.Placement;

public final class VungleAds {
    private VungleAds() {
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        post(() -> {
            if (appId == null || appId.isEmpty()) listener.onError(new VungleError(2, "App id is missing"));
            else listener.onSuccess();
        });
    }

    public static boolean isInline(String placementId) {
        Placement placement = ConfigManager.getPlacement(placementId);
        return placement != null && placement.isInline();
    }

    public static void getBiddingToken(Context context, BidTokenCallback callback) {
        post(() -> callback.onBidTokenCollected("vungle:" + context.getPackageName()));
    }
}
