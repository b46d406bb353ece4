/*
 * Stand-in for Vungle's NativeAd (Vungle SDK): loads under the rule of VungleAds.java. Its assets are made from the
 * placement id (title "Ad <id>", "Install", 16:9 media, the rest empty); registering views reports the impression and
 * makes a click on them perform the call to action (a click event); unregistering drops those click handlers.
 */
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.vungle.ads.internal.ui.view.MediaView;
import java.util.ArrayList;
import java.util.Collection;

public class NativeAd extends BaseAd {
    public static final class VideoOptions {
        private boolean startMuted = true;

        public boolean getStartMuted() {
            return startMuted;
        }

        public void setStartMuted(boolean muted) {
            startMuted = muted;
        }
    }

    private final VideoOptions videoOptions = new VideoOptions();
    private final ArrayList<View> clickableViews = new ArrayList<>();
    private int adOptionsPosition = 1;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public int getAdOptionsPosition() { return adOptionsPosition; }

    public void setAdOptionsPosition(int position) { adOptionsPosition = position; }

    public VideoOptions getVideoOptions() { return videoOptions; }

    public String getAdTitle() { return "Ad " + getPlacementId(); }

    public String getAdBodyText() { return ""; }

    public String getAdCallToActionText() { return "Install"; }

    public boolean hasCallToAction() { return true; }

    public String getAdSponsoredText() { return ""; }

    public String getAppIcon() { return ""; }

    public Double getAdStarRating() { return null; }

    public float getMediaAspectRatio() { return 16f / 9f; }

    public boolean hasVideoContent() { return false; }

    public void performCTA() {
        BaseAdListener listener = getAdListener();
        if (listener != null) listener.onAdClicked(this);
    }

    public void registerViewForInteraction(FrameLayout adChoices, MediaView media, View icon, Collection<View> clickable) {
        for (View view : clickable) {
            view.setOnClickListener(v -> performCTA());
            clickableViews.add(view);
        }
        VungleAds.post(() -> {
            BaseAdListener listener = getAdListener();
            if (listener != null) listener.onAdImpression(this);
        });
    }

    public void unregisterView() {
        for (View view : clickableViews) view.setOnClickListener(null);
        clickableViews.clear();
    }
}
