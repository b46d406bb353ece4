/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class SplashAd extends Ad {
    SplashAd(AdRequest request) { super(request); }
}
