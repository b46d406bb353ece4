/* Stand-in for Firebase Auth's internal API type zzair (Firebase, not served here): a response from the auth backend. */
package com.google.android.gms.internal.firebase_auth_api;

public class zzair {
}
