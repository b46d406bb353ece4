/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class BannerAdRequest extends AdRequest {
    public static class Builder extends AdRequest.Builder<Builder> {
        public Builder() { super(new BannerAdRequest()); }
        public BannerAdRequest build() { return (BannerAdRequest) request; }
    }
}
