/* Stand-in for the IronSource (LevelPlay) SDK (not served here): the demand-only banner sizes. */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(), LARGE = new ISBannerSize(), RECTANGLE = new ISBannerSize();
}
