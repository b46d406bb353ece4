/* Stand-in for the Kidoz SDK; the rule is in net/kidoz/sdk/Kidoz.java. */
package net.kidoz.ads.fullscreen.interstial;

import net.kidoz.sdk.KidozError;

public interface KidozInterstitialAdCallback {
    void onAdLoaded(KidozInterstitialAd ad);

    void onAdFailedToLoad(KidozError error);

    void onAdShown(KidozInterstitialAd ad);

    void onAdFailedToShow(KidozInterstitialAd ad, KidozError error);

    void onAdImpression(KidozInterstitialAd ad);

    void onAdClosed(KidozInterstitialAd ad);
}
