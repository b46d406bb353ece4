/* Stand-in for the InMobi SDK (not served here): a type the app passes through. */
package com.inmobi.media;

public class I2_2 {
}
