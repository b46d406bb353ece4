/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.bidding;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;

public class PAGBiddingRequest {
    private String slotId, adxId;
    private PAGBannerSize bannerSize;

    public void setSlotId(String slotId) { this.slotId = slotId; }
    public void setAdxId(String adxId) { this.adxId = adxId; }
    public void setBannerSize(PAGBannerSize size) { bannerSize = size; }
    @Override public String toString() { return slotId + ":" + adxId + ":" + bannerSize; }
}
