/* Stand-in for the IronSource (LevelPlay) SDK (not served here): a type the app passes through. */
package com.ironsource;

public class v3 {
}
