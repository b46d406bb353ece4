/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

import java.util.ArrayList;
import java.util.List;

/** A bid at the price the slot id names; the notices sent are kept in NOTICES, as the server would get them. */
public class AdBid {
    private final double price;
    public static final List<String> NOTICES = new ArrayList<>();

    AdBid(double price) { this.price = price; }
    public Double getPrice() { return price; }
    public void notifyWin(double price, String winner) { NOTICES.add("win:" + price + ":" + winner); }
    public void notifyLoss(double price, String winner, int reason) { NOTICES.add("loss:" + price + ":" + winner + ":" + reason); }
}
