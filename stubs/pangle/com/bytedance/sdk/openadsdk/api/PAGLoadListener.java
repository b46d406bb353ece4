/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);
    void onError(int code, String message);
}
