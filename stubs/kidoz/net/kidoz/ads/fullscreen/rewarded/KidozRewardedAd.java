/* Stand-in for the Kidoz SDK; the rule is in net/kidoz/sdk/Kidoz.java. */
package net.kidoz.ads.fullscreen.rewarded;

import android.app.Activity;
import net.kidoz.sdk.Kidoz;
import net.kidoz.sdk.KidozFullScreenAdBase;

/**
 * Show gives shown, impression, reward and close at once, unlike Kidoz, where they follow the
 * viewer.
 */
public class KidozRewardedAd extends KidozFullScreenAdBase {
    private final KidozRewardedAdCallback callback;

    private KidozRewardedAd(KidozRewardedAdCallback callback) { this.callback = callback; }

    public static void load(Activity activity, KidozRewardedAdCallback callback) {
        Kidoz.load(null, () -> callback.onAdLoaded(new KidozRewardedAd(callback)), callback::onAdFailedToLoad);
    }

    @Override
    protected void shown() {
        callback.onAdShown(this);
        callback.onAdImpression(this);
        callback.onRewardReceived(this);
        callback.onAdClosed(this);
    }
}
