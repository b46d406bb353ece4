/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    static String userData;

    public static void setUserData(String data) { userData = data; }

    public static class Builder {
        public Builder appId(String appId) { return this; }
        public PAGConfig build() { return new PAGConfig(); }
    }
}
