/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

import com.ogury.core.OguryError;

public class OguryAdError extends OguryError {
    public enum Type { LOAD_ERROR, SHOW_ERROR }

    private final Type type;

    public OguryAdError(int code, String message, Type type) {
        super(code, message);
        this.type = type;
    }

    public Type getType() { return type; }

    static OguryAdError noFill() { return new OguryAdError(2002, "No fill", Type.LOAD_ERROR); }
}
