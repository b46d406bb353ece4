/* Stand-in for Firebase Auth (not served here; sign-in is not rebuilt): a signed-in user, its id, e-mail and display name. */
package com.google.firebase.auth;

public class FirebaseUser {
    public final String a;
    public final String b;
    public final String c;

    public FirebaseUser(String uid, String email, String displayName) {
        a = uid;
        b = email;
        c = displayName;
    }
}
