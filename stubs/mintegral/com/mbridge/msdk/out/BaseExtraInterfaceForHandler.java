/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.out;

import org.json.JSONObject;

public interface BaseExtraInterfaceForHandler {
    void setExtraInfo(JSONObject info);
}
