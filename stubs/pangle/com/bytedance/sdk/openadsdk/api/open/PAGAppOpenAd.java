/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGAppOpenAd extends PAGStandIn {
    PAGAppOpenAd(String slotId) { super(slotId); }

    /**
     * The request is ignored in this stub, whereas Pangle's SDK sends it with the load to its
     * servers.
     */
    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGLoadListener<? super PAGAppOpenAd> listener) {
        load(new PAGAppOpenAd(slotId), listener);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) { this.listener = listener; }
}
