// Stand-in for Firebase Auth's internal user class (not served here; sign-in is not rebuilt): a user of a named app (d).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public class zzaf extends FirebaseUser {
    public final String d;

    public zzaf(String appName, String uid) {
        super(uid, null, null);
        this.d = appName;
    }
}
