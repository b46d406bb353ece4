/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.config.component.log.LogCpt;
import com.mbridge.msdk.out.MBridgeStandIn;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts with its configuration: loads its log component with it, then answers on the main looper,
 * success with an app id and "EXCEPTION_APP_NOT_FOUND" without one.
 */
public class MBridgeSDK {
    public Map<String, Object> getMBConfigurationMap(String appId, String appKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, Object> configuration, Context context, SDKInitStatusListener listener) {
        LogCpt log = new LogCpt();
        log.b(configuration);
        log.d();
        Object appId = configuration.get("appId");
        MBridgeStandIn.post(() -> {
            if (appId == null || appId.toString().isEmpty()) listener.onInitFail("EXCEPTION_APP_NOT_FOUND");
            else listener.onInitSuccess();
        });
    }
}
