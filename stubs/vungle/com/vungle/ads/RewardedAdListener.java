// Stand-in for Vungle's RewardedAdListener (Vungle SDK): the events of a rewarded ad, with its reward.
package com.vungle.ads;

public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd ad);
}
