// Stand-in for an obfuscated InMobi SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.inmobi.media;

public class z2_2 {
    public static void a(z2_2 target) {
    }
}
