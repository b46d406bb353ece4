// Stand-in for the Facebook SDK's com.facebook.appevents.b_2 (the app id an event belongs to; the SDK can't be had).
package com.facebook.appevents;

import java.util.Objects;

public class b_2 {
    public final String c;

    public b_2(String appId) {
        c = appId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && Objects.equals(c, ((b_2) other).c);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(c);
    }
}
