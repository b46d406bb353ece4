// Stand-in for Vungle's ConfigManager (Vungle SDK): the dashboard's placements, here read from the placement ids.
package com.vungle.ads.internal;

import com.vungle.ads.internal.model.Placement;
import java.util.Locale;

public final class ConfigManager {
    private ConfigManager() {
    }

    /**
     * The placement whose id names its type ("banner", "inline", "mrec", "interstitial", "rewarded", "appopen" or
     * "native"; "bid" for header bidding), or null for an id that names none (not in the config).
     */
    public static Placement getPlacement(String placementId) {
        String id = placementId == null ? "" : placementId.toLowerCase(Locale.ROOT);
        Placement placement = new Placement(id);
        return placement.isKnown() ? placement : null;
    }
}
