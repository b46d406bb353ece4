// Stand-in for Firebase Analytics (not served here): the entry object and its measurement client.
package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.zzdf;

public class FirebaseAnalytics {
    public final zzdf a = new zzdf();
}
