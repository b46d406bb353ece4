/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();
    void onAdClicked();
    void onAdDismissed();
}
