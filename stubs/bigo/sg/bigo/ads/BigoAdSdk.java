/*
 * Stand-in for the Bigo Ads SDK (sg.bigo.ads, not served here). Rule: after initialize, a load answers onAdLoaded on
 * the main looper for any slot id, except one starting with "nofill" (onError 1004, no fill); a slot id ending in
 * "@<price>" (e.g. "slot@1.5") gives an ad with a bid at that price, others an ad without a bid. An ad expires when
 * destroyed or an hour (uptime) after its load. show answers opened, impression, rewarded (rewarded video), finished
 * (splash), closed. Banner views, native media and AdChoices are plain Views; an attached banner and a registered
 * native ad answer the impression, a click on a registered view answers clicked.
 */
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    private static Context context;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        BigoAdSdk.context = context.getApplicationContext();
        post(listener::onInitialized);
    }

    public static Context getContext() { return context; }

    public static String getSDKVersionName() { return "5.7.1"; }

    public static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }
}
