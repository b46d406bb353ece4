// Stand-in for Vungle's BaseFullscreenAd (Vungle SDK): plays a loaded ad under the rule of VungleAds.java.
package com.vungle.ads;

import android.content.Context;

public abstract class BaseFullscreenAd extends BaseAd {
    protected BaseFullscreenAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * This stub opens no screen and fires start, impression, reward and end at once.
     */
    public void play(Context context) {
        boolean ready = loaded;
        loaded = false;
        VungleAds.post(() -> {
            BaseAdListener listener = getAdListener();
            if (listener == null) return;
            if (!ready) {
                listener.onAdFailedToPlay(this, new VungleError(210, "Ad is not loaded"));
                return;
            }
            listener.onAdStart(this);
            listener.onAdImpression(this);
            if (this instanceof RewardedAd && listener instanceof RewardedAdListener) ((RewardedAdListener) listener).onAdRewarded(this);
            listener.onAdEnd(this);
        });
    }
}
