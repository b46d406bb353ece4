/*
 * Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here). Rule: after PAGSdk.init, loadAd
 * answers onAdLoaded on the main looper for any slot id, except one starting with "nofill" (onError -2, no ad). A slot
 * id ending in "@<price>" (e.g. "slot@1.25") gives an ad whose extra "price" is that price (a client bid); "tag_id"
 * is made from the slot id. show answers showed, the reward (rewarded), dismissed; a banner view answers showed when
 * attached to a window, a native registration answers showed and a click on a registered view clicked. Banner, media
 * and logo views are plain Views; bidding tokens are made from the request and the user data.
 */
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import java.util.ArrayList;
import java.util.List;

/** What every Pangle ad shares: its slot, extra info, bidding notices (kept in NOTICES, as the server would get them) and listener. */
public abstract class PAGStandIn implements PangleAd, PAGClientBidding {
    protected final String slotId;
    protected PAGAdInteractionListener listener;
    public static final List<String> NOTICES = new ArrayList<>();

    protected PAGStandIn(String slotId) { this.slotId = slotId; }

    public static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }

    protected static <T extends PAGStandIn> void load(T ad, PAGLoadListener<? super T> listener) {
        post(() -> {
            if (!PAGSdk.isInitSuccess()) listener.onError(-1, "SDK not initialized");
            else if (ad.slotId.startsWith("nofill")) listener.onError(-2, "No ad");
            else listener.onAdLoaded(ad);
        });
    }

    @Override
    public Object getExtraInfo(String key) {
        int at = slotId.lastIndexOf('@');
        if (key.equals("tag_id")) return "tag_" + slotId;
        return key.equals("price") && at >= 0 ? Double.parseDouble(slotId.substring(at + 1)) : null;
    }

    @Override public void win(Double price) { NOTICES.add("win:" + price); }
    @Override public void loss(Double price, String reason, String winner) { NOTICES.add("loss:" + price + ":" + reason + ":" + winner); }

    public void show(Activity activity) {
        post(() -> {
            PAGAdInteractionListener current = listener;
            if (current == null) return;
            current.onAdShowed();
            if (current instanceof PAGRewardedAdInteractionListener) ((PAGRewardedAdInteractionListener) current).onUserEarnedReward(new PAGRewardItem());
            current.onAdDismissed();
        });
    }
}
