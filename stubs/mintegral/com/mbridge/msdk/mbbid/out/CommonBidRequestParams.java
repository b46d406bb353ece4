/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.mbbid.out;

public class CommonBidRequestParams {
    public final String placementId;
    public final String unitId;
    public final String floorPrice;

    public CommonBidRequestParams(String placementId, String unitId) {
        this(placementId, unitId, null);
    }

    public CommonBidRequestParams(String placementId, String unitId, String floorPrice) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.floorPrice = floorPrice;
    }
}
