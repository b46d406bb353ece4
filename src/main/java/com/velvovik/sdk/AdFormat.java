package com.velvovik.sdk;

/** The ad formats. The index numbers settings and price arrays and the formats of bid tokens. */
public enum AdFormat {
    BANNER("Banner", 0),
    INTERSTITIAL("Interstitial", 1),
    REWARDED("Rewarded", 2),
    APP_OPEN("AppOpen", 3),
    NATIVE("Native", 4),
    MEDIUM_RECTANGLE("MREC", 5),
    INLINE_BANNER("InlineBanner", 6);

    private final String label;
    private final int index;

    AdFormat(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() { return label; }

    public String getDisplayName() { return label; }

    /** The settings key prefix, e.g. "banner". */
    public String getKey() { return label.toLowerCase(java.util.Locale.ENGLISH); }

    public int getIndex() { return index; }

    public int getFormatType() { return index; }

    public boolean isBanner() { return this == BANNER || this == MEDIUM_RECTANGLE || this == INLINE_BANNER; }

    public boolean isAdView() { return isBanner(); }

    public boolean isSizeFixed() { return isBanner(); }

    public boolean isRewarded() { return this == REWARDED; }
}
