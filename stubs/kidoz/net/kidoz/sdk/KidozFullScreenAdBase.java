/* Stand-in for the Kidoz SDK; the rule is in net/kidoz/sdk/Kidoz.java. */
package net.kidoz.sdk;

import com.cymevia.sdk.ads.fullscreen.KPFullScreenAd;

/** A loaded full-screen ad: loaded until shown. */
public abstract class KidozFullScreenAdBase extends KPFullScreenAd {
    private boolean loaded = true;

    @Override
    public boolean isLoaded() { return loaded; }

    @Override
    public void show() {
        loaded = false;
        Kidoz.post(this::shown);
    }

    protected abstract void shown();
}
