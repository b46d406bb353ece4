/* Stand-in for an obfuscated class in the Facebook SDK's package that carries Cloud Firestore's parsed update data (not served here). */
package com.facebook.internal;

import java.util.List;

/** Update data read for a write: c the nested values, d the field paths written, e the field transforms. */
public class g_2 {
    public final m6.l_2 c;
    public final n6.f_2 d;
    public final List<Object> e;

    public g_2(m6.l_2 c, n6.f_2 d, List<Object> e) {
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
