/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A bid. Its notices go to {@link #NOTICES}, as the bidding server would get them: "win:<token>", "<loss reason>:<token>". */
public class BidResponsed {
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();
    private final String bidToken;
    private final String price;

    public BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    public void sendWinNotice(Context context) {
        NOTICES.add("win:" + bidToken);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        NOTICES.add(code.reason + ":" + bidToken);
    }
}
