/* Stand-in for the Pangle SDK; the rule is in com/bytedance/sdk/openadsdk/api/PAGStandIn.java. */
package com.bytedance.sdk.openadsdk.api;

/** A load's options: the ad string (markup) of a won bid. */
public class PAGRequest {
    public String adString;

    public void setAdString(String adString) { this.adString = adString; }
}
