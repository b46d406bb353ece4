// Stand-in for an obfuscated InMobi SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

public class Ik {
    public static void a(Ik target, String value) {
    }

    public static void a(Ik target, InMobiAdRequestStatus value) {
    }

    public static void a(Ik target, lk value) {
    }

    public static void a(Ik target, AdMetaInfo value) {
    }

    public static void a(Ik target, V1 value) {
    }
}
