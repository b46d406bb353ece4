// Stand-in for an obfuscated ironSource (LevelPlay) SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.ironsource;

import com.unity3d.ironsourceads.InitListener;

public class L9_2 {
    public static void b(InitListener listener) {
    }
}
