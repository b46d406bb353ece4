/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class BannerAdLoader extends AdLoader<BannerAdRequest> {
    Ad create(BannerAdRequest request) { return new BannerAd(request); }

    public static class Builder extends AdLoader.Builder<Builder, BannerAdLoader> {
        public Builder() { super(new BannerAdLoader()); }
    }
}
