/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

/** A load's slot, bid markup and, per kind, sizes or the app's logo and name. */
public abstract class AdRequest {
    public String slotId = "", bid, appName;
    public AdSize[] sizes = {AdSize.BANNER};
    public int appLogo;

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final AdRequest request;

        Builder(AdRequest request) { this.request = request; }
        public B withSlotId(String slotId) { request.slotId = slotId; return (B) this; }
        public B withBid(String bid) { request.bid = bid; return (B) this; }
        public B withAdSizes(AdSize... sizes) { request.sizes = sizes; return (B) this; }
        public B withAppLogo(int logo) { request.appLogo = logo; return (B) this; }
        public B withAppName(String name) { request.appName = name; return (B) this; }
    }
}
