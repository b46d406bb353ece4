// Stand-in for InMobi's InterstitialAdEventListener (InMobi SDK): the interstitial's events, each a no-op until overridden.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import java.util.Map;

public abstract class InterstitialAdEventListener {
    public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {}

    public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {}

    public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {}

    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {}

    public void onAdDisplayFailed(InMobiInterstitial ad) {}

    public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {}

    public void onAdDismissed(InMobiInterstitial ad) {}

    public void onAdImpression(InMobiInterstitial ad) {}

    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {}

    public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {}
}
