// Stand-in for an obfuscated InMobi SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.inmobi.media;

import android.content.Context;
import java.util.LinkedHashMap;

public class L5_2 {
    public static void a(LinkedHashMap<Object, Object> map, Context context) {
    }

    public static void a(int code, Context context) {
    }
}
