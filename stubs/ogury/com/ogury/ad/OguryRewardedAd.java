/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

import android.content.Context;
import com.ogury.ad.common.OguryMediation;

public class OguryRewardedAd extends OguryFullscreenAd {
    private OguryRewardedAdListener listener;

    public OguryRewardedAd(Context context, String adUnitId, OguryMediation mediation) { super(adUnitId); }

    public void setListener(OguryRewardedAdListener listener) { this.listener = listener; }

    @Override
    void loaded() { listener.onAdLoaded(this); }

    @Override
    void error(OguryAdError error) { listener.onAdError(this, error); }

    /**
     * Rewards and closes at once; real Ogury waits for viewing and dismissal.
     */
    @Override
    void shown() {
        listener.onAdImpression(this);
        listener.onAdRewarded(this, new OguryReward("reward", "1"));
        listener.onAdClosed(this);
    }
}
