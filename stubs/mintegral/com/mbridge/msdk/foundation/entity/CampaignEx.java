/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Campaign;

public class CampaignEx extends Campaign {
    public String videoUrlEncode;
    public String videoResolution;
    public String imageSize;

    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public String getImageSize() {
        return imageSize;
    }
}
