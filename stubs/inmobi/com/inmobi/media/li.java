// Stand-in for an obfuscated InMobi SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.inmobi.media;

public class li {
    public static void a(li target) {
    }
}
