/* Stand-in for the Facebook SDK's web dialog completion listener, renamed (the SDK can't be had). */
package com.facebook.internal;

import android.os.Bundle;

import com.facebook.h_2;

public interface A_2 {
    void q(Bundle values, h_2 error);
}
