// Stand-in for an obfuscated ironSource (LevelPlay) SDK class: a plain type the app passes through.
package com.ironsource;

public class ge {
}
