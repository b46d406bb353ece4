/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    public final String reason;

    private BidLossCode(String reason) {
        this.reason = reason;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode("bidPriceNotHighest");
    }

    public static BidLossCode bidWinButNotShow() {
        return new BidLossCode("bidWinButNotShow");
    }
}
