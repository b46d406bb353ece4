/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.mbbid.common.BidResponsedEx;
import com.mbridge.msdk.out.MBridgeStandIn;

/** Bids at the request's floor price ("0" without one); a "nofill" unit id answers "has no bid". */
public class BidManager {
    private final CommonBidRequestParams params;
    private BidListennning listener;

    public BidManager(CommonBidRequestParams params) {
        this.params = params;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        MBridgeStandIn.post(() -> {
            if (listener == null) return;
            if (MBridgeStandIn.noFill(params.unitId)) {
                listener.onFailed("has no bid");
            } else {
                String token = "mbridge_bid_" + params.placementId + "_" + params.unitId;
                listener.onSuccessed(new BidResponsedEx(token, params.floorPrice != null ? params.floorPrice : "0",
                        "creative_" + params.unitId));
            }
        });
    }
}
