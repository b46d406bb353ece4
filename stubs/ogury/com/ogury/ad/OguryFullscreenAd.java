/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

import com.ogury.sdk.Ogury;
import java.util.HashMap;
import java.util.Map;

/** A full-screen ad of an ad unit: each load adds an ad to its unit, each show takes one. */
public abstract class OguryFullscreenAd {
    private static final Map<String, Integer> LOADED = new HashMap<>();
    final String adUnitId;

    OguryFullscreenAd(String adUnitId) { this.adUnitId = adUnitId; }

    public boolean isLoaded() {
        synchronized (LOADED) { return LOADED.getOrDefault(adUnitId, 0) > 0; }
    }

    public void load(String adMarkup) {
        Ogury.post(() -> {
            if (adUnitId.startsWith("nofill")) {
                error(OguryAdError.noFill());
                return;
            }
            synchronized (LOADED) { LOADED.merge(adUnitId, 1, Integer::sum); }
            loaded();
        });
    }

    public void show() {
        if (!isLoaded()) return;
        synchronized (LOADED) { LOADED.merge(adUnitId, -1, Integer::sum); }
        Ogury.post(this::shown);
    }

    public void destroy() {}

    abstract void loaded();

    abstract void error(OguryAdError error);

    abstract void shown();
}
