// Stand-in for Start.io's internal com.startapp.sdk.internal.ea_2 (the SDK can't be had): only the members the app's
// merged callbacks call, as plain steps that do nothing outside the SDK.
package com.startapp.sdk.internal;

import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

public class ea_2 {
    public static void a(InputMethodSubtype subtype) {
    }

    public static void b(InputMethodSubtype subtype) {
    }

    public static void a(String value) {
    }

    public static void a(InputMethodManager manager, InputMethodInfo info) {
    }
}
