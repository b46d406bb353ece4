/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);
    void onAdImpression();
    void onAdClicked();
    void onAdOpened();
    void onAdClosed();
}
