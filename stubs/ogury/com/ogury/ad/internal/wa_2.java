/* Stand-in for the Ogury SDK (not served here): a type the app holds. */
package com.ogury.ad.internal;

public class wa_2 {
}
