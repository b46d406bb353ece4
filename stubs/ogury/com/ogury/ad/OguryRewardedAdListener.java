/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

public interface OguryRewardedAdListener {
    void onAdLoaded(OguryRewardedAd ad);

    void onAdClicked(OguryRewardedAd ad);

    void onAdClosed(OguryRewardedAd ad);

    void onAdImpression(OguryRewardedAd ad);

    void onAdError(OguryRewardedAd ad, OguryAdError error);

    void onAdRewarded(OguryRewardedAd ad, OguryReward reward);
}
