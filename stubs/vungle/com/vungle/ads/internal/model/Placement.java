// Stand-in for Vungle's Placement (Vungle SDK): a placement's type and header bidding, from its id (see ConfigManager).
package com.vungle.ads.internal.model;

public class Placement {
    private final String id;

    public Placement(String id) {
        this.id = id;
    }

    public boolean isKnown() {
        return isBanner() || isInline() || isMREC() || isInterstitial() || isRewardedVideo() || isAppOpen() || isNative();
    }

    /**
     * This stub reads each type from a substring of the id, not from server config.
     */
    public boolean isBanner() { return id.contains("banner"); }

    public boolean isInline() { return id.contains("inline"); }

    public boolean isMREC() { return id.contains("mrec"); }

    public boolean isInterstitial() { return id.contains("interstitial"); }

    public boolean isRewardedVideo() { return id.contains("rewarded"); }

    public boolean isAppOpen() { return id.contains("appopen"); }

    public boolean isNative() { return id.contains("native"); }

    public boolean getHeaderBidding() { return id.contains("bid"); }
}
