/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    public final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }

    public static BidLossCode bidWinButNotShow() {
        return new BidLossCode(103);
    }
}
