/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public interface AdLoadListener {
    void onAdLoaded(Ad ad);
    void onError(AdError error);
}
