// Stand-in for Google Play services measurement's internal zzdf (an AAR that is not served here): keeps the value it is given.
package com.google.android.gms.internal.measurement;

public class zzdf {
    public volatile String userId;

    public void zzo(String value) {
        userId = value;
    }
}
