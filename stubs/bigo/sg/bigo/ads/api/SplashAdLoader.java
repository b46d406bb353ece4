/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class SplashAdLoader extends AdLoader<SplashAdRequest> {
    Ad create(SplashAdRequest request) { return new SplashAd(request); }

    public static class Builder extends AdLoader.Builder<Builder, SplashAdLoader> {
        public Builder() { super(new SplashAdLoader()); }
    }
}
