/* Stand-in for the Kidoz SDK; the rule is in net/kidoz/sdk/Kidoz.java. */
package net.kidoz.ads.fullscreen.interstial;

import android.app.Activity;
import net.kidoz.sdk.Kidoz;
import net.kidoz.sdk.KidozFullScreenAdBase;

/**
 * Closed follows shown at once in shown(), unlike the Kidoz SDK, which reports it when the user
 * dismisses the interstitial.
 */
public class KidozInterstitialAd extends KidozFullScreenAdBase {
    private final KidozInterstitialAdCallback callback;

    private KidozInterstitialAd(KidozInterstitialAdCallback callback) { this.callback = callback; }

    public static void load(Activity activity, KidozInterstitialAdCallback callback) {
        Kidoz.load(null, () -> callback.onAdLoaded(new KidozInterstitialAd(callback)), callback::onAdFailedToLoad);
    }

    @Override
    protected void shown() {
        callback.onAdShown(this);
        callback.onAdImpression(this);
        callback.onAdClosed(this);
    }
}
