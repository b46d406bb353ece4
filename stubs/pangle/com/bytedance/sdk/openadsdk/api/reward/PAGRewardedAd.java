/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGRewardedAd extends PAGStandIn {
    PAGRewardedAd(String slotId) { super(slotId); }

    /**
     * The request is ignored in this stub, whereas Pangle's SDK sends it with the load to its
     * servers.
     */
    public static void loadAd(String slotId, PAGRewardedRequest request, PAGLoadListener<? super PAGRewardedAd> listener) {
        load(new PAGRewardedAd(slotId), listener);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) { this.listener = listener; }
}
