/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad.common;

public class OguryMediation {
    public final String name;
    public final String version;

    public OguryMediation(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
