/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

public interface OguryBannerAdViewListener {
    void onAdLoaded(OguryBannerAdView ad);

    void onAdClicked(OguryBannerAdView ad);

    void onAdClosed(OguryBannerAdView ad);

    void onAdImpression(OguryBannerAdView ad);

    void onAdError(OguryBannerAdView ad, OguryAdError error);
}
