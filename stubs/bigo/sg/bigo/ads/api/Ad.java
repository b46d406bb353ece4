/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

import android.text.format.DateUtils;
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
    public boolean isExpired() { return destroyed || SystemClock.uptimeMillis() - loadedAt >= DateUtils.HOUR_IN_MILLIS; }
    public void destroy() { destroyed = true; listener = null; }
    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    /**
     * Ignores the activity and fires every callback at once, unlike the Bigo SDK, where closed
     * comes only once the user leaves the ad.
     */
    public void show(Activity activity) {
        BigoAdSdk.post(() -> {
            AdInteractionListener current = listener;
            if (current == null) return;
            current.onAdOpened();
            current.onAdImpression();
            if (current instanceof RewardAdInteractionListener) ((RewardAdInteractionListener) current).onAdRewarded();
            // A splash plays to its end; nobody skips it.
            if (current instanceof SplashAdInteractionListener) ((SplashAdInteractionListener) current).onAdFinished();
            current.onAdClosed();
        });
    }
}
