/* Stand-in for the Bigo Ads SDK; the rule is in sg/bigo/ads/BigoAdSdk.java. */
package sg.bigo.ads.api;

/** A bid at the price the slot id names; the last notice sent is kept in notice. */
public class AdBid {
    private final double price;
    public String notice;

    AdBid(double price) { this.price = price; }
    public Double getPrice() { return price; }
    public void notifyWin(double price, String winner) { notice = "win:" + price + ":" + winner; }
    public void notifyLoss(double price, String winner, int reason) { notice = "loss:" + price + ":" + winner + ":" + reason; }
}
