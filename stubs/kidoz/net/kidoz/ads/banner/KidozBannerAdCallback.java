/* Stand-in for the Kidoz SDK; the rule is in net/kidoz/sdk/Kidoz.java. */
package net.kidoz.ads.banner;

import net.kidoz.sdk.KidozError;

public interface KidozBannerAdCallback {
    void onAdLoaded();

    void onAdFailedToLoad(KidozError error);

    void onAdShown();

    void onAdFailedToShow(KidozError error);

    void onAdImpression();

    void onAdClosed();
}
