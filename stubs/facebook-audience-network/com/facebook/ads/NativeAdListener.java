/* Stand-in for Meta Audience Network; the rule is in Ads.kt. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
