/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class NativeAdLoader extends AdLoader<NativeAdRequest> {
    Ad create(NativeAdRequest request) { return new NativeAd(request); }

    public static class Builder extends AdLoader.Builder<Builder, NativeAdLoader> {
        public Builder() { super(new NativeAdLoader()); }
    }
}
