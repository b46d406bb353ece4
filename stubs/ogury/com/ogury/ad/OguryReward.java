/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

public class OguryReward {
    public final String name;
    public final String value;

    public OguryReward(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
