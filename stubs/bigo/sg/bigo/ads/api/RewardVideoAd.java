/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad {
    RewardVideoAd(AdRequest request) { super(request); }
}
