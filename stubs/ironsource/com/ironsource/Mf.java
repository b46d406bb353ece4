// Stand-in for an obfuscated ironSource (LevelPlay) SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.ironsource;

public class Mf {
    public static void f(Mf target) {
    }

    public static void h(Q8_2 target) {
    }

    public static class b {
        public static void b(b target) {
        }
    }
}
