// Stand-in for the Facebook SDK's com.facebook.internal.k (a feature callback; the SDK can't be had).
package com.facebook.internal;

public interface k {
    void n(boolean enabled);
}
