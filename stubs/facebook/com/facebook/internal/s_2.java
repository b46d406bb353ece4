// Stand-in for the Facebook SDK's com.facebook.internal.s_2 (the SDK can't be had): callbacks waiting for settings.
package com.facebook.internal;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class s_2 {
    public static final ArrayList a = new ArrayList();
    public static final AtomicBoolean b = new AtomicBoolean();
}
