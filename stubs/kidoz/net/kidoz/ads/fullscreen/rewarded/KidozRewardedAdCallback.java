/* Stand-in for the Kidoz SDK; the rule is in net/kidoz/sdk/Kidoz.java. */
package net.kidoz.ads.fullscreen.rewarded;

import net.kidoz.sdk.KidozError;

public interface KidozRewardedAdCallback {
    void onAdLoaded(KidozRewardedAd ad);

    void onAdFailedToLoad(KidozError error);

    void onAdShown(KidozRewardedAd ad);

    void onAdFailedToShow(KidozRewardedAd ad, KidozError error);

    void onAdImpression(KidozRewardedAd ad);

    void onAdClosed(KidozRewardedAd ad);

    void onRewardReceived(KidozRewardedAd ad);
}
