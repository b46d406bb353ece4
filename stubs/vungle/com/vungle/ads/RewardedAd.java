// Stand-in for Vungle's RewardedAd (Vungle SDK): a full-screen ad that rewards at its end.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseFullscreenAd {
    public RewardedAd(Context context, String placementId) {
        super(context, placementId);
    }
}
