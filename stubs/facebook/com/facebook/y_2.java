/* Stand-in for an obfuscated class in the Facebook SDK's package that carries Cloud Firestore's client provider (not served here). */
package com.facebook;

import com.google.firebase.firestore.FirebaseFirestore;

/** Starts a store's client on first use (C()); d is that client (a j6.o_2). */
public class y_2 {
    public final FirebaseFirestore a;
    public volatile Object d;

    public y_2(FirebaseFirestore firestore) {
        this.a = firestore;
    }

    public synchronized void C() {
        if (d == null) d = new j6.o_2(a);
    }
}
