/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

import android.content.Context;
import com.ogury.ad.common.OguryMediation;

public class OguryInterstitialAd extends OguryFullscreenAd {
    private OguryInterstitialAdListener listener;

    public OguryInterstitialAd(Context context, String adUnitId, OguryMediation mediation) { super(adUnitId); }

    public void setListener(OguryInterstitialAdListener listener) { this.listener = listener; }

    @Override
    void loaded() { listener.onAdLoaded(this); }

    @Override
    void error(OguryAdError error) { listener.onAdError(this, error); }

    /**
     * Closes at once; Ogury waits for the user's dismissal.
     */
    @Override
    void shown() {
        listener.onAdImpression(this);
        listener.onAdClosed(this);
    }
}
