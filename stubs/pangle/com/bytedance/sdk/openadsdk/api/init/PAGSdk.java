/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;

public final class PAGSdk {
    private static Context context;

    public interface PAGInitCallback {
        void success();
        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGSdk.context = context.getApplicationContext();
        PAGStandIn.post(callback::success);
    }

    public static boolean isInitSuccess() { return context != null; }
    public static Context getContext() { return context; }
    public static String getSDKVersion() { return "6.5.0.4"; }

    /** Answers on the main looper with a token made from the request and the user data. */
    public static void getBiddingToken(Context context, PAGBiddingRequest request, BiddingTokenCallback callback) {
        String token = "pangle:" + request + ":" + PAGConfig.userData;
        PAGStandIn.post(() -> callback.onBiddingTokenCollected(token));
    }
}
