/* Stand-in for the IronSource (LevelPlay) SDK (not served here): a type the app passes through. */
package com.ironsource.mediationsdk;

public class o_2 {
}
