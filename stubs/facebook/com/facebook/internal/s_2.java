// Stand-in for the Facebook SDK's com.facebook.internal.s_2 (the SDK can't be had): callbacks waiting for settings,
// and the protocol helper that builds a dialog's result intent.
package com.facebook.internal;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.h_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class s_2 {
    public static final ArrayList a = new ArrayList();
    public static final AtomicBoolean b = new AtomicBoolean();

    /** The result of the request: its values, or the error's message under "error_description". */
    public static Intent c(Intent request, Bundle values, h_2 error) {
        Intent result = new Intent();
        if (request != null && request.getAction() != null) result.setAction(request.getAction());
        if (values != null) result.putExtras(values);
        if (error != null) result.putExtra("error_description", error.getMessage());
        return result;
    }
}
