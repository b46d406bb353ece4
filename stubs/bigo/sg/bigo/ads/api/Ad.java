/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

import android.app.Activity;
import android.os.SystemClock;
import sg.bigo.ads.BigoAdSdk;

public abstract class Ad {
    public final AdRequest request;
    AdInteractionListener listener;
    private final long loadedAt = SystemClock.uptimeMillis();
    private final AdBid bid;
    private boolean destroyed;

    Ad(AdRequest request) {
        this.request = request;
        int at = request.slotId.lastIndexOf('@');
        bid = at < 0 ? null : new AdBid(Double.parseDouble(request.slotId.substring(at + 1)));
    }

    public AdBid getBid() { return bid; }
    public String getCreativeId() { return "bigo_" + request.slotId; }
    public boolean isExpired() { return destroyed || SystemClock.uptimeMillis() - loadedAt >= 3_600_000L; }
    public void destroy() { destroyed = true; listener = null; }
    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public void show(Activity activity) {
        BigoAdSdk.post(() -> {
            AdInteractionListener l = listener;
            if (l == null) return;
            l.onAdOpened();
            l.onAdImpression();
            if (l instanceof RewardAdInteractionListener) ((RewardAdInteractionListener) l).onAdRewarded();
            // A splash plays to its end; nobody skips it.
            if (l instanceof SplashAdInteractionListener) ((SplashAdInteractionListener) l).onAdFinished();
            l.onAdClosed();
        });
    }
}
