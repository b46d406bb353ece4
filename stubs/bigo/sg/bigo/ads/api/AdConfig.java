/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class AdConfig {
    public static class Builder {
        public Builder setAppId(String appId) { return this; }
        public AdConfig build() { return new AdConfig(); }
    }
}
