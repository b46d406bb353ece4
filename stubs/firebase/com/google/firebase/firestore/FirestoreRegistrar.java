/* Stand-in for Firebase Firestore's component registrar (Firebase can't be had): a builds the Firestore component from a component container. */
package com.google.firebase.firestore;

import H5.t_2;

public class FirestoreRegistrar {
    public final t_2 container;

    private FirestoreRegistrar(t_2 container) {
        this.container = container;
    }

    public static Object a(t_2 container) {
        return new FirestoreRegistrar(container);
    }
}
