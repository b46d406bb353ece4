/* Stand-in for the Kidoz SDK; the rule is in net/kidoz/sdk/Kidoz.java. */
package net.kidoz.ads.banner;

import android.app.Activity;
import android.view.View;
import net.kidoz.sdk.Kidoz;

public class KidozBannerView extends View {
    private KidozBannerAdCallback callback;
    private boolean autoShow;
    private boolean loaded;
    public String markup;

    public KidozBannerView(Activity activity) { super(activity); }

    public void setLayoutWithoutShowing() {}

    public void setBannerCallback(KidozBannerAdCallback callback) { this.callback = callback; }

    public void setAutoShow(boolean autoShow) { this.autoShow = autoShow; }

    public void load() { load(null); }

    public void load(String markup) {
        this.markup = markup;
        Kidoz.load(markup, () -> {
            loaded = true;
            callback.onAdLoaded();
        }, error -> callback.onAdFailedToLoad(error));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && autoShow) {
            callback.onAdShown();
            callback.onAdImpression();
        }
    }

    public void close() {
        if (loaded) callback.onAdClosed();
        loaded = false;
    }
}
