/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class InterstitialAdLoader extends AdLoader<InterstitialAdRequest> {
    Ad create(InterstitialAdRequest request) { return new InterstitialAd(request); }

    public static class Builder extends AdLoader.Builder<Builder, InterstitialAdLoader> {
        public Builder() { super(new InterstitialAdLoader()); }
    }
}
