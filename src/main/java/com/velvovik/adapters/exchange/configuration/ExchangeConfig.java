package com.velvovik.adapters.exchange.configuration;

import android.util.Size;
import com.velvovik.adapters.exchange.api.data.AdType;

/** How a bid is rendered: as what, at which size (dp), for which placement, rewarded or not, as a native ad's video or not. */
public class ExchangeConfig {
    public Size size;
    public String placementId;
    private AdType adType = AdType.BANNER;
    private boolean rewarded;
    private boolean nativeVideo;

    public AdType getAdType() { return adType; }
    public void setAdType(AdType type) { adType = type; }
    public boolean isRewarded() { return rewarded; }
    public void setRewarded(boolean value) { rewarded = value; }
    public boolean isNativeVideo() { return nativeVideo; }
    public void setNativeVideo(boolean value) { nativeVideo = value; }
}
