/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class RewardVideoAdLoader extends AdLoader<RewardVideoAdRequest> {
    Ad create(RewardVideoAdRequest request) { return new RewardVideoAd(request); }

    public static class Builder extends AdLoader.Builder<Builder, RewardVideoAdLoader> {
        public Builder() { super(new RewardVideoAdLoader()); }
    }
}
