/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGBannerAdInteractionListener extends PAGAdInteractionListener {
}
