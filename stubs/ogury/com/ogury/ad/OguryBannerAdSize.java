/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

public enum OguryBannerAdSize { SMALL_BANNER_320x50, MREC_300x250 }
