// Stand-in for IronSource's LevelPlayNativeAd (the SDK can't be had): only the members the app's merged runnables call, as plain
// steps that do nothing outside the SDK.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayNativeAd {
    public static void e(LevelPlayNativeAd ad, IronSourceError error) {
    }
}
