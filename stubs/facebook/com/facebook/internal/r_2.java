// Stand-in for the Facebook SDK's com.facebook.internal.r_2 (a settings callback; the SDK can't be had).
package com.facebook.internal;

public interface r_2 {
    void a(boolean success);
}
