/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api;

public interface PAGClientBidding {
    void win(Double price);
    void loss(Double price, String reason, String winBidder);
}
