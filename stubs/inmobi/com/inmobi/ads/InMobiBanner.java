// Stand-in for InMobi's InMobiBanner (InMobi SDK): a plain View that loads under the rule of InMobiLoad.java.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.inmobi.ads.listeners.BannerAdEventListener;
import java.util.Map;
import kotlin.jvm.functions.Function0;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA }

    private BannerAdEventListener listener;
    private final InMobiLoad loader;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        loader = new InMobiLoad(placementId, new InMobiLoad.Steps() {
            @Override public void fetched(AdMetaInfo info) { if (listener != null) listener.onAdFetchSuccessful(InMobiBanner.this, info); }

            @Override public void fetchFailed(InMobiAdRequestStatus status) { if (listener != null) listener.onAdFetchFailed(InMobiBanner.this, status); }

            @Override public void loaded(AdMetaInfo info) { if (listener != null) listener.onAdLoadSucceeded(InMobiBanner.this, info); }

            @Override public void loadFailed(InMobiAdRequestStatus status) { if (listener != null) listener.onAdLoadFailed(InMobiBanner.this, status); }
        });
    }

    /** The SDK's deferred banner action: runs it. */
    public static void a(InMobiBanner banner, Function0<?> action) {
        action.invoke();
    }

    /**
     * Extras are dropped here, while the InMobi SDK sends them with the ad request.
     */
    public void setExtras(Map<String, String> extras) {
    }

    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.start();
    }

    /**
     * The markup is ignored and a plain load runs, while the InMobi SDK loads the ad from that bid
     * response.
     */
    public void load(byte[] markup) {
        loader.start();
    }

    public PreloadManager getPreloadManager() {
        return loader;
    }
}
