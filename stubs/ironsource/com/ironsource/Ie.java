// Stand-in for an obfuscated ironSource (LevelPlay) SDK class: the static hook the app's dispatch code calls, doing nothing here.
package com.ironsource;

public class Ie {
}
