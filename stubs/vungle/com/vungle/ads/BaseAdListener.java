// Stand-in for Vungle's BaseAdListener (Vungle SDK): an ad's load and show events.
package com.vungle.ads;

public interface BaseAdListener {
    void onAdLoaded(BaseAd ad);

    void onAdFailedToLoad(BaseAd ad, VungleError error);

    void onAdStart(BaseAd ad);

    void onAdImpression(BaseAd ad);

    void onAdClicked(BaseAd ad);

    void onAdLeftApplication(BaseAd ad);

    void onAdFailedToPlay(BaseAd ad, VungleError error);

    void onAdEnd(BaseAd ad);
}
