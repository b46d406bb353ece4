/*
 * Stand-in for InMobi's InMobiNative (InMobi SDK): loads under the rule of InMobiLoad.java. Its assets are made from
 * the placement id (title "Ad <id>", no description, "Install", no rating, no icon, empty content JSON); the media view
 * and the AdChoices icon are plain Views. The fields are the ad's state, as the server would have filled them.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.media.ads.nativeAd.InMobiNativeViewData;
import java.util.Map;
import org.json.JSONObject;

public class InMobiNative {
    public static final class Icon {
        private final String url;

        public Icon(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public String title, description = "", ctaText = "Install", advertiserName = "";
    public float rating;
    public boolean video;
    public Icon icon;
    public View mediaView, adChoiceIcon;
    public JSONObject content = new JSONObject();
    public InMobiNativeViewData trackedViews;
    private boolean destroyed;
    private final InMobiLoad loader;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        title = "Ad " + placementId;
        mediaView = new View(context);
        adChoiceIcon = new View(context);
        loader = new InMobiLoad(placementId, new InMobiLoad.Steps() {
            @Override public void fetched(AdMetaInfo info) {}

            @Override public void fetchFailed(InMobiAdRequestStatus status) { listener.onAdLoadFailed(InMobiNative.this, status); }

            @Override public void loaded(AdMetaInfo info) { listener.onAdLoadSucceeded(InMobiNative.this, info); }

            @Override public void loadFailed(InMobiAdRequestStatus status) { listener.onAdLoadFailed(InMobiNative.this, status); }
        });
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        loader.start();
    }

    public void load(byte[] markup) {
        loader.start();
    }

    public String getAdTitle() { return title; }

    public String getAdDescription() { return description; }

    public String getCtaText() { return ctaText; }

    public String getAdvertiserName() { return advertiserName; }

    public float getAdRating() { return rating; }

    public boolean isVideo() { return video; }

    public Icon getAdIcon() { return icon; }

    public View getMediaView() { return mediaView; }

    public JSONObject getAdContent() { return content; }

    public View getAdChoiceIcon() { return adChoiceIcon; }

    public boolean isReady() {
        return loader.ready && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public void registerViewForTracking(InMobiNativeViewData views) {
        trackedViews = views;
    }

    public void unTrackViews() {
        trackedViews = null;
    }
}
