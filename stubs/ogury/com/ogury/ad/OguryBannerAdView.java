/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

import android.content.Context;
import android.view.View;
import com.ogury.ad.common.OguryMediation;
import com.ogury.sdk.Ogury;

public class OguryBannerAdView extends View {
    public final String adUnitId;
    public final OguryBannerAdSize size;
    private OguryBannerAdViewListener listener;
    private boolean loaded;

    public OguryBannerAdView(Context context, String adUnitId, OguryBannerAdSize size, OguryMediation mediation) {
        super(context);
        this.adUnitId = adUnitId;
        this.size = size;
    }

    public void setListener(OguryBannerAdViewListener listener) { this.listener = listener; }

    /**
     * Ignores the markup and fetches nothing, unlike the real SDK; only the ad unit id decides the
     * answer.
     */
    public void load(String adMarkup) {
        Ogury.post(() -> {
            if (adUnitId.startsWith("nofill")) {
                listener.onAdError(this, OguryAdError.noFill());
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) listener.onAdImpression(this);
    }

    public void destroy() { loaded = false; }
}
